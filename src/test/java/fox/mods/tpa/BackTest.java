/*
 * Tests /back by running console lines through ConsoleServer and checking the printed output or
 * the stored history. They cover the delayed return to the newest location and its removal, the
 * cooldown, deaths recorded in another dimension, the backEnabled switch, and trimming to
 * maxBackLocations after a reload.
 */
package fox.mods.tpa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fox.mods.tpa.core.BackLocation;
import fox.mods.tpa.platform.Services;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class BackTest {
    @Test
    void backReturnsToTheNewestLocationAfterTheDelayAndDropsIt() throws Exception {
        try (ConsoleServer server = new ConsoleServer("cooldown = 1.0")) {
            // tick 100 lets the 5-second default teleport finish, because 5 × 20 is 100. Alice now
            // stands on Bob's block with her start saved, and the 1-second tpa cooldown has run
            // out too.
            server.run("join Alice 0 64 0", "join Bob 100 70 -50", "as Alice tpa Bob", "as Bob tpaccept", "tick 100");
            assertEquals(List.of("[Alice] Teleporting in 5 seconds..."), server.said("as Alice back"));
            assertEquals(List.of("[Alice] You must wait 1 seconds before doing that again."), server.said("as Alice back"));
            // 99 ticks is one short of the 100-tick delay, so Alice has not moved yet, and the
            // next single tick completes it.
            assertEquals(List.of("Alice at 100.0 70.0 -50.0 in minecraft:overworld"), server.said("tick 99", "pos Alice"));
            assertEquals(List.of("[Alice] Teleported.", "Alice at 0.0 64.0 0.0 in minecraft:overworld"), server.said("tick", "pos Alice"));
            assertEquals(List.of("[Alice] You have no location to go back to."), server.said("as Alice back"));
        }
    }

    @Test
    void deathRecordsABackLocationEvenInAnotherDimension() throws Exception {
        try (ConsoleServer server = new ConsoleServer()) {
            server.run("join Alice", "move Alice 10 80 10 minecraft:the_nether", "kill Alice");
            assertEquals(List.of("Alice at 0.0 64.0 0.0 in minecraft:overworld"), server.said("pos Alice"));
            // subList(1, 3) drops the first printed line, the countdown, and keeps the teleport
            // result and the position.
            assertEquals(List.of("[Alice] Teleported.", "Alice at 10.0 80.0 10.0 in minecraft:the_nether"),
                    server.said("as Alice back", "tick 100", "pos Alice").subList(1, 3));
        }
    }

    @Test
    void backIsRefusedWhenDisabledByConfig() throws Exception {
        try (ConsoleServer server = new ConsoleServer("backEnabled = false")) {
            server.run("join Alice", "kill Alice");
            assertEquals(List.of("[Alice] /back is disabled on this server."), server.said("as Alice back"));
        }
    }

    @Test
    void historyKeepsTheNewestUpToTheMaximumEvenAfterItIsLowered() throws Exception {
        try (ConsoleServer server = new ConsoleServer("maxBackLocations = 2")) {
            // Three deaths at x 1, 2 and 3 with a limit of 2 leave the newest first: 3, then 2.
            server.run("join Alice", "move Alice 1 64 0", "kill Alice", "move Alice 2 64 0", "kill Alice", "move Alice 3 64 0", "kill Alice");
            List<BackLocation> history = Services.VARIABLES.getBackLocations(server.player("Alice"));
            assertEquals(List.of(3, 2), history.stream().map(location -> location.pos().getX()).toList());

            Files.writeString(ConsoleServer.CONFIG.resolve("tpa-common.toml"), "maxBackLocations = 1\n");
            // After the limit is lowered to 1 and reloaded, the next death trims the history down
            // to that single new entry, x 4.
            server.run("reload", "move Alice 4 64 0", "kill Alice");
            history = Services.VARIABLES.getBackLocations(server.player("Alice"));
            assertEquals(List.of(4), history.stream().map(location -> location.pos().getX()).toList());
        }
    }
}
