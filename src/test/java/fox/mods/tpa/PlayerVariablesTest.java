/*
 * Tests the per-player variables attachment. It checks that the request toggle and the back
 * history survive leaving and rejoining, and that a sync payload reaches the client at login,
 * respawn, dimension change and after a change. It also checks that NBT and the stream codec
 * round-trip every field, that the sync handler applies data only on a clientbound flow, and that
 * the cooldown counts down each tick. Sync lines, printed as "[client name]", carry the payload as
 * SNBT, which the expected strings match character for character.
 */
package fox.mods.tpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fox.mods.tpa.core.BackLocation;
import fox.mods.tpa.network.attachment_types.ModAttachmentTypes;
import fox.mods.tpa.network.attachment_types.ModAttachmentTypes.PlayerVariables;
import fox.mods.tpa.network.attachment_types.ModAttachmentTypes.PlayerVariablesSyncMessage;
import fox.mods.tpa.platform.Services;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import org.junit.jupiter.api.Test;

class PlayerVariablesTest {
    /**
     * This is the expected sync after Bob turned requests off and died at 0 64 0. It holds one
     * back location at y 63, the block under his feet, and an idle cooldown at its 30-second
     * default.
     */
    private static final String TOGGLED_OFF_WITH_DEATH = "[client Bob] tpa:player_variables_sync {\"tpa:player_variables\":{isInCooldown:0b,getCooldown:30.0d,"
            + "hasRequestsEnabled:0b,getBackLocations:[{x:0,y:63,z:0,dimension:\"minecraft:overworld\"}]}}";

    @Test
    void variablesAreSavedWithThePlayerAndRestoredAtLogin() throws Exception {
        try (ConsoleServer server = new ConsoleServer()) {
            server.run("join Bob", "as Bob tpatoggle", "kill Bob", "leave Bob");
            // Rejoining prints only the sync line, and that line already holds the restored toggle
            // and history.
            assertEquals(List.of(TOGGLED_OFF_WITH_DEATH), server.run("join Bob"));
            assertFalse(Services.VARIABLES.hasRequestsEnabled(server.player("Bob")));
            assertEquals(1, Services.VARIABLES.getBackLocations(server.player("Bob")).size());
        }
    }

    @Test
    void theClientIsSentTheVariablesAtLoginRespawnDimensionChangeAndAfterAChange() throws Exception {
        try (ConsoleServer server = new ConsoleServer()) {
            String fresh = "[client Bob] tpa:player_variables_sync {\"tpa:player_variables\":{isInCooldown:0b,getCooldown:30.0d,hasRequestsEnabled:1b,getBackLocations:[]}}";
            assertEquals(List.of(fresh), server.run("join Bob"));
            assertEquals(List.of("[Bob] You are no longer accepting teleport requests."), server.run("as Bob tpatoggle"));
            // The toggle is synced as exactly one line on the next tick, and the tick after prints
            // nothing, so an unchanged state is not resent.
            assertEquals(1, server.run("tick").size());
            assertEquals(List.of(), server.run("tick"));
            // The new player entity keeps the toggle and the history: clonePlayer copies them.
            assertEquals(List.of(TOGGLED_OFF_WITH_DEATH), server.run("kill Bob"));
            // Entering another dimension sends a sync, but a second move within the same dimension
            // does not.
            assertEquals(List.of(TOGGLED_OFF_WITH_DEATH), server.run("move Bob 0 64 0 minecraft:the_end"));
            assertEquals(List.of(), server.run("move Bob 5 64 0 minecraft:the_end"));
        }
    }

    @Test
    void nbtRoundTripKeepsEveryVariableAndReplacesTheHistory() {
        PlayerVariables original = new PlayerVariables();
        original.isInCooldown = true;
        original.getCooldown = 12.5;
        original.hasRequestsEnabled = false;
        original.getBackLocations.add(new BackLocation(new BlockPos(1, 2, 3), Level.NETHER));
        original.getBackLocations.add(new BackLocation(new BlockPos(-4, 5, -6), Level.OVERWORLD));

        PlayerVariables copy = new PlayerVariables();
        // copy starts with an END entry so the assertions show that deserializing replaces the
        // list instead of appending to it.
        copy.getBackLocations.add(new BackLocation(new BlockPos(9, 9, 9), Level.END));
        copy.deserializeNBT(RegistryAccess.EMPTY, original.serializeNBT(RegistryAccess.EMPTY));

        // Comparing the SNBT strings covers all four fields at once, and the checks below pin the
        // list order: the nether entry first, then the overworld entry with z -6.
        assertEquals(original.serializeNBT(RegistryAccess.EMPTY).toString(), copy.serializeNBT(RegistryAccess.EMPTY).toString());
        assertEquals(2, copy.getBackLocations.size());
        assertEquals(Level.NETHER, copy.getBackLocations.get(0).dimension());
        assertEquals(-6, copy.getBackLocations.get(1).pos().getZ());
    }

    @Test
    void theSyncPayloadPassesItsCodecAndIsAppliedOnlyWhenItFlowsToTheClient() throws Exception {
        try (ConsoleServer server = new ConsoleServer()) {
            server.run("join Alice");
            ServerPlayer alice = server.player("Alice");
            PlayerVariables sent = new PlayerVariables();
            sent.hasRequestsEnabled = false;
            sent.getBackLocations.add(new BackLocation(new BlockPos(7, 8, 9), Level.END));

            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(RegistryAccess.EMPTY);
            // Encoding into a buffer and decoding from the same buffer exercises both halves of
            // the codec before the handler is tried.
            PlayerVariablesSyncMessage.STREAM_CODEC.encode(buffer, new PlayerVariablesSyncMessage(sent));
            PlayerVariablesSyncMessage received = PlayerVariablesSyncMessage.STREAM_CODEC.decode(buffer);
            assertEquals(sent.serializeNBT(RegistryAccess.EMPTY).toString(), received.data().serializeNBT(RegistryAccess.EMPTY).toString());

            // With a serverbound context the handler leaves Alice's data alone, so requests stay
            // enabled. Only the clientbound call writes the received values into her attachment.
            PlayerVariablesSyncMessage.handleData(received, context(PacketFlow.SERVERBOUND, alice));
            assertTrue(Services.VARIABLES.hasRequestsEnabled(alice));
            PlayerVariablesSyncMessage.handleData(received, context(PacketFlow.CLIENTBOUND, alice));
            assertFalse(Services.VARIABLES.hasRequestsEnabled(alice));
            assertEquals(Level.END, alice.getData(ModAttachmentTypes.PLAYER_VARIABLES).getBackLocations.get(0).dimension());
        }
    }

    @Test
    void theCooldownCountsDownEachTickAndClearsItself() throws Exception {
        try (ConsoleServer server = new ConsoleServer()) {
            // 20 ticks is one second, so the 30-second cooldown reads 29.0, which means each tick
            // takes 0.05 off.
            server.run("join Alice", "join Bob", "as Alice tpa Bob", "tick 20");
            ServerPlayer alice = server.player("Alice");
            assertEquals(29.0, Services.VARIABLES.getCooldown(alice), 1e-9);
            // After 599 ticks in all, 0.05 seconds remain, so Alice is still cooling down. Two
            // more ticks pass zero, which clears the flag and resets the value to 30.0.
            server.run("tick 579");
            assertTrue(Services.VARIABLES.isInCooldown(alice));
            server.run("tick 2");
            assertFalse(Services.VARIABLES.isInCooldown(alice));
            assertEquals(30.0, Services.VARIABLES.getCooldown(alice));
        }
    }

    /**
     * Builds a bare payload context for calling the handler directly. connection returns null, so
     * it only suits handlers that never touch the connection.
     */
    private static IPayloadContext context(PacketFlow flow, Player player) {
        return new IPayloadContext() {
            @Override
            public PacketFlow flow() {
                return flow;
            }

            @Override
            public Player player() {
                return player;
            }

            @Override
            public Connection connection() {
                return null;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Using Runnable::run as the executor runs the task at once on the calling thread,
                // so handleData's effects are visible as soon as it returns.
                return CompletableFuture.runAsync(task, Runnable::run);
            }
        };
    }
}
