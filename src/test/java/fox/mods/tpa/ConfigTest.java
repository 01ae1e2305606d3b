/*
 * Checks that the first start writes tpa-common.toml with its defaults and comments, that a value
 * out of range is rewritten to its bound in the file, and that a reload changes how later requests
 * behave.
 */
package fox.mods.tpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConfigTest {
    private static final Path FILE = ConsoleServer.CONFIG.resolve("tpa-common.toml");

    @Test
    void theFirstStartWritesTheDefaultsWithTheirComments() throws Exception {
        try (ConsoleServer server = new ConsoleServer()) {
            List<String> lines = Files.readAllLines(FILE);
            assertTrue(lines.containsAll(List.of("# Cooldown for the tpa and back commands. In seconds.", "cooldown = 30.0", "teleportTime = 5.0",
                    "expiryTime = 5", "backEnabled = true", "maxBackLocations = 5")), lines.toString());
        }
    }

    @Test
    void anOutOfRangeValueIsCorrectedAndAReloadTakesEffect() throws Exception {
        try (ConsoleServer server = new ConsoleServer("teleportTime = 100.0")) {
            // 100.0 is above the allowed range, so at start the file is rewritten with the bound,
            // 60.0.
            assertTrue(Files.readAllLines(FILE).contains("teleportTime = 60.0"));
            server.run("join Alice", "join Bob 100 70 -50", "as Alice tpa Bob");
            assertEquals("[Alice] Teleporting in 60 seconds...", server.said("as Bob tpaccept").get(0));
            // 1200 ticks (60 × 20) run out the 60-second teleport before the file is edited.
            server.run("tick 1200");

            Files.writeString(FILE, Files.readString(FILE).replace("teleportTime = 60.0", "teleportTime = 2.0"));
            server.run("reload", "move Bob 0 64 0", "as Bob tpahere Alice");
            assertEquals("[Alice] Teleporting in 2 seconds...", server.said("as Alice tpaccept").get(1));
            // Two seconds is 40 ticks, so after 39 Alice is still at 100 70 -50 and the 40th tick
            // moves her to Bob.
            assertEquals(List.of("Alice at 100.0 70.0 -50.0 in minecraft:overworld"), server.said("tick 39", "pos Alice"));
            assertEquals("Alice at 0.0 64.0 0.0 in minecraft:overworld", server.said("tick", "pos Alice").get(2));
        }
    }
}
