/*
 * Tests tpa, tpahere, tpaccept, tpacancel and tpatoggle from start to end through ConsoleServer. A
 * pending request is a JSON file under config/TPA/data named by the sender's UUID, holding sender,
 * receiver, requestType and an expiryDate in epoch milliseconds. The tests read those files to
 * check what was saved and edit them to force expiry. They also pin the order of tpa's checks, the
 * lines each player sees, where each player lands, the back location kept for whoever moved, and
 * that queued server work can queue more work.
 */
package fox.mods.tpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fox.mods.tpa.core.BackLocation;
import fox.mods.tpa.platform.Services;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class TpaRequestTest {
    @Test
    void tpaSavesTheRequestTellsBothAndStartsTheCooldown() throws Exception {
        try (ConsoleServer server = new ConsoleServer()) {
            server.run("join Alice", "join Bob 100 70 -50");
            assertEquals(List.of("[Alice] Sent a request to teleport to Bob.", "[Bob] Alice has requested to teleport to you. Type /tpaccept to accept."),
                    server.said("as Alice tpa Bob"));

            ServerPlayer alice = server.player("Alice");
            JsonObject request = JsonParser.parseString(Files.readString(ConsoleServer.requestFile(alice))).getAsJsonObject();
            assertEquals(alice.getUUID().toString(), request.get("sender").getAsString());
            assertEquals(server.player("Bob").getUUID().toString(), request.get("receiver").getAsString());
            // The type is saved as the enum constant's name, TPA, not its display name.
            assertEquals("TPA", request.get("requestType").getAsString());
            long inFiveMinutes = Instant.now().plus(5, ChronoUnit.MINUTES).toEpochMilli();
            // With the default expiryTime of 5, the expiry lands about five minutes ahead, and the
            // 5-second tolerance covers the time between the command and this check.
            assertTrue(Math.abs(request.get("expiryDate").getAsLong() - inFiveMinutes) < 5000);
            assertTrue(Services.VARIABLES.isInCooldown(alice));
            assertEquals(30.0, Services.VARIABLES.getCooldown(alice));
        }
    }

    @Test
    void tpacceptMovesTheSenderToTheReceiversBlockAfterTheDelay() throws Exception {
        try (ConsoleServer server = new ConsoleServer()) {
            server.run("join Alice 0 64 0", "join Bob 100 70 -50", "as Alice tpa Bob");
            assertEquals(List.of("[Alice] Teleporting in 5 seconds...", "[Bob] Request accepted."), server.said("as Bob tpaccept"));
            // The request file is deleted at acceptance, before the delayed teleport runs.
            assertFalse(Files.exists(ConsoleServer.requestFile(server.player("Alice"))));

            assertEquals(List.of("Alice at 0.0 64.0 0.0 in minecraft:overworld"), server.said("tick 99", "pos Alice"));
            assertEquals(List.of("[Alice] Teleported.", "[Bob] Teleported.", "Alice at 100.0 70.0 -50.0 in minecraft:overworld"),
                    server.said("tick", "pos Alice"));
            BackLocation back = Services.VARIABLES.getBackLocations(server.player("Alice")).get(0);
            // The saved spot is the block under Alice's start: feet at y 64 give y 63.
            assertEquals(List.of(0, 63, 0), List.of(back.pos().getX(), back.pos().getY(), back.pos().getZ()));
            assertEquals(Level.OVERWORLD, back.dimension());
        }
    }

    @Test
    void tpahereMovesTheReceiverToTheSender() throws Exception {
        try (ConsoleServer server = new ConsoleServer()) {
            server.run("join Alice 0 64 0", "join Bob 100 70 -50");
            assertEquals(List.of("[Alice] Sent a request for Bob to teleport to you.", "[Bob] Alice has requested you to teleport to them. Type /tpaccept to accept."),
                    server.said("as Alice tpahere Bob"));
            assertEquals(List.of("[Alice] Your request was accepted.", "[Bob] Teleporting in 5 seconds..."), server.said("as Bob tpaccept"));
            assertEquals(List.of("[Alice] Teleported.", "[Bob] Teleported.", "Alice at 0.0 64.0 0.0 in minecraft:overworld", "Bob at 0.0 64.0 0.0 in minecraft:overworld"),
                    server.said("tick 100", "pos Alice", "pos Bob"));
            // Only the player who moved gets a back location: Bob, who stood at y 70, gets y 69,
            // while Alice, who stayed, gets none.
            assertEquals(69, Services.VARIABLES.getBackLocations(server.player("Bob")).get(0).pos().getY());
            assertTrue(Services.VARIABLES.getBackLocations(server.player("Alice")).isEmpty());
        }
    }

    @Test
    void tpacancelDeletesTheCallersOwnRequestEvenAnExpiredOne() throws Exception {
        try (ConsoleServer server = new ConsoleServer("cooldown = 1.0")) {
            server.run("join Alice", "join Bob");
            assertEquals(List.of("[Alice] You have no pending request."), server.said("as Alice tpacancel"));

            server.run("as Alice tpa Bob");
            // Bob is only the receiver, so tpacancel finds no request of his own, and after Alice
            // cancels he has nothing left to accept.
            assertEquals(List.of("[Bob] You have no pending request."), server.said("as Bob tpacancel"));
            assertEquals(List.of("[Alice] Your request was cancelled."), server.said("as Alice tpacancel"));
            assertEquals(List.of("[Bob] You have no pending request."), server.said("as Bob tpaccept"));

            // tick 25 clears the 1-second (20-tick) cooldown, so the second tpa is allowed.
            server.run("tick 25", "as Alice tpa Bob");
            ConsoleServer.expire(server.player("Alice"));
            // Cancelling works even on an expired request and deletes its file.
            assertEquals(List.of("[Alice] Your request was cancelled."), server.said("as Alice tpacancel"));
            assertFalse(Files.exists(ConsoleServer.requestFile(server.player("Alice"))));
        }
    }

    @Test
    void tpatoggleTurnsReceivingOffAndOn() throws Exception {
        try (ConsoleServer server = new ConsoleServer()) {
            server.run("join Alice", "join Bob");
            assertEquals(List.of("[Bob] You are no longer accepting teleport requests."), server.said("as Bob tpatoggle"));
            assertEquals(List.of("[Alice] Bob is not accepting requests."), server.said("as Alice tpa Bob"));
            // A refused request leaves no file behind.
            assertFalse(Files.exists(ConsoleServer.requestFile(server.player("Alice"))));
            assertEquals(List.of("[Bob] You are now accepting teleport requests."), server.said("as Bob tpatoggle"));
            assertEquals("[Alice] Sent a request to teleport to Bob.", server.said("as Alice tpa Bob").get(0));
        }
    }

    @Test
    void tpaChecksCooldownThenLiveRequestThenSelfThenToggle() throws Exception {
        try (ConsoleServer server = new ConsoleServer("cooldown = 1.0")) {
            server.run("join Alice", "join Bob", "join Carol", "as Alice tpa Bob");
            // The cooldown is checked first, so even a request to oneself reports the wait.
            assertEquals(List.of("[Alice] You must wait 1 seconds before doing that again."), server.said("as Alice tpa Alice"));
            server.run("tick 25");
            // Once the cooldown is over, the live request to Bob blocks the new one before the
            // self check is reached.
            assertEquals(List.of("[Alice] You already have a pending request."), server.said("as Alice tpa Alice"));
            server.run("as Alice tpacancel", "as Alice tpatoggle");
            // Alice has now turned her own receiving off, yet she is told about sending to
            // herself, so the self check comes before the toggle check.
            assertEquals(List.of("[Alice] You cannot send a request to yourself."), server.said("as Alice tpa Alice"));

            // An expired request of the sender is replaced by the new one.
            server.run("as Alice tpa Bob", "tick 25");
            ConsoleServer.expire(server.player("Alice"));
            // An expired request does not block: the file is overwritten with Carol as the
            // receiver.
            assertEquals("[Alice] Sent a request to teleport to Carol.", server.said("as Alice tpa Carol").get(0));
            String request = Files.readString(ConsoleServer.requestFile(server.player("Alice")));
            assertTrue(request.contains(server.player("Carol").getUUID().toString()));
        }
    }

    @Test
    void tpacceptRefusesAndDropsAnOfflineSendersOrAnExpiredRequestSoTheNextCanBeAccepted() throws Exception {
        try (ConsoleServer server = new ConsoleServer()) {
            server.run("join Alice", "join Bob", "join Carol");
            assertEquals(List.of("[Bob] You have no pending request."), server.said("as Bob tpaccept"));

            ServerPlayer alice = server.player("Alice");
            server.run("as Alice tpa Bob", "leave Alice");
            // The test only requires the offline notice among the printed lines, and the dropped
            // request leaves no file.
            assertTrue(server.said("as Bob tpaccept").contains("[Bob] The player who sent the request is offline."));
            assertFalse(Files.exists(ConsoleServer.requestFile(alice)));

            server.run("as Carol tpa Bob");
            ConsoleServer.expire(server.player("Carol"));
            assertEquals(List.of("[Bob] That request has expired."), server.said("as Bob tpaccept"));
            assertFalse(Files.exists(ConsoleServer.requestFile(server.player("Carol"))));

            server.run("join Dave", "as Dave tpa Bob");
            // With both stale requests dropped, Dave's new request is accepted normally.
            assertEquals(List.of("[Dave] Teleporting in 5 seconds...", "[Bob] Request accepted."), server.said("as Bob tpaccept"));
        }
    }

    @Test
    void emptyAndMalformedRequestFilesAreSkipped() throws Exception {
        try (ConsoleServer server = new ConsoleServer()) {
            server.run("join Alice", "join Bob");
            Path alicesFile = ConsoleServer.requestFile(server.player("Alice"));
            Files.createDirectories(alicesFile.getParent());
            Files.writeString(alicesFile.resolveSibling("empty.json"), "");
            Files.writeString(alicesFile.resolveSibling("broken.json"), "{oops");
            // The data folder holds an empty file, a malformed one, and malformed content at
            // Alice's own request path. tpa must still write its request, overwriting that path,
            // and tpaccept must still find it.
            Files.writeString(alicesFile, "{oops");
            assertEquals("[Alice] Sent a request to teleport to Bob.", server.said("as Alice tpa Bob").get(0));
            assertEquals(List.of("[Alice] Teleporting in 5 seconds...", "[Bob] Request accepted."), server.said("as Bob tpaccept"));
        }
    }

    @Test
    void queuedWorkMayQueueMoreWork() throws Exception {
        try (ConsoleServer server = new ConsoleServer()) {
            List<String> ran = new ArrayList<>();
            // Work queued with a 1-tick delay from inside running work lands on the following
            // tick, so each tick runs exactly one of the two tasks.
            Services.SERVER.queueServerWork(server.console.server(), 1, () -> {
                ran.add("first");
                Services.SERVER.queueServerWork(server.console.server(), 1, () -> ran.add("second"));
            });
            server.run("tick");
            assertEquals(List.of("first"), ran);
            server.run("tick");
            assertEquals(List.of("first", "second"), ran);
        }
    }

    @Test
    void aConsoleCommandRunsAsTheFakePlayer() throws Exception {
        try (ConsoleServer server = new ConsoleServer()) {
            server.run("join Bob");
            // Run from the console, the sender is a fake player named [Minecraft], and an unknown
            // target gives the "No player was found" error.
            assertEquals(List.of("[Bob] [Minecraft] has requested to teleport to you. Type /tpaccept to accept."), server.said("console tpa Bob"));
            assertEquals(List.of("error: No player was found"), server.said("console tpa Nobody"));
        }
    }
}
