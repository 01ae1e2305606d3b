package fox.mods.tpa;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.server.level.ServerPlayer;
import standin.Console;

/**
 * Starts the stand-in host's console with the mod loaded, on a fresh config/ folder, and runs lines
 * on it, returning what they printed.
 */
class ConsoleServer implements AutoCloseable {
    /**
     * A relative path, so it resolves against the working directory of the test run.
     */
    static final Path CONFIG = Path.of("config");

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    final Console console;

    /** The config file's lines, written before the start; none to let the mod write its defaults. */
    ConsoleServer(String... configLines) throws Exception {
        // Drops any leftover config and request files so earlier tests do not affect this one.
        deleteConfig();
        if (configLines.length > 0) {
            Files.createDirectories(CONFIG);
            // Written before the console starts so the mod reads these values when it loads.
            Files.write(CONFIG.resolve("tpa-common.toml"), List.of(configLines));
        }
        // Autoflush, so every line is already in the buffer when execute returns.
        console = new Console(new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    List<String> run(String... lines) {
        // Cleared first, so each call returns only the lines its own commands printed.
        output.reset();
        for (String line : lines) console.execute(line);
        return output.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /** What run printed, less the client sync lines. */
    List<String> said(String... lines) {
        return run(lines).stream().filter(line -> !line.startsWith("[client ")).toList();
    }

    ServerPlayer player(String name) {
        return console.server().getPlayerList().getPlayerByName(name);
    }

    static Path requestFile(ServerPlayer sender) {
        // Requests are stored one file per sender, named by the sender's UUID.
        return CONFIG.resolve("TPA").resolve("data").resolve(sender.getUUID() + ".json");
    }

    /** Runs out the tick-delayed work still queued, which is kept across servers, then clears config/. */
    @Override
    public void close() throws IOException {
        // 1300 ticks outlast the longest teleport delay, 60 seconds or 1200 ticks, so nothing
        // queued here runs in the next server.
        console.execute("tick 1300");
        deleteConfig();
    }

    private static void deleteConfig() throws IOException {
        if (!Files.exists(CONFIG)) return;
        try (Stream<Path> files = Files.walk(CONFIG)) {
            // Reverse order deletes files before the folders that hold them.
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
        }
    }

    /** Moves the sender's saved request's expiry into the past. */
    static void expire(ServerPlayer sender) throws IOException {
        JsonObject request = JsonParser.parseString(Files.readString(requestFile(sender))).getAsJsonObject();
        // One second in the past, so the request is already expired when it is next checked.
        request.addProperty("expiryDate", System.currentTimeMillis() - 1000);
        Files.writeString(requestFile(sender), request.toString());
    }
}
