// Stand-in for a player's network connection. There is no network: a payload is passed through its
// registered stream codec to a client-side copy of the player, the registered handler runs there,
// and the console is shown that client's attachments after it.
package net.minecraft.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public class Connection {
    private final MinecraftServer server;
    private final String name;
    private final Player clientPlayer;
    private final IPayloadContext clientContext = new IPayloadContext() {
        @Override
        public PacketFlow flow() {
            return PacketFlow.CLIENTBOUND;
        }

        @Override
        public Player player() {
            return clientPlayer;
        }

        @Override
        public Connection connection() {
            return Connection.this;
        }

        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // Runs the task at once on the calling thread; NeoForge hands it to the game's main
            // thread.
            return CompletableFuture.runAsync(task, Runnable::run);
        }
    };

    public Connection(MinecraftServer server, String name, UUID uuid) {
        this.server = server;
        this.name = name;
        this.clientPlayer = new Player(new Level(Level.OVERWORLD, true), uuid, name, 0, 0, 0);
    }

    public void send(CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = server.payloads.get(payload.type().id());
        if (registration == null) throw new IllegalStateException("Payload " + payload.type().id() + " was never registered");
        registration.deliver(payload, clientContext);
        server.console.println("[client " + name + "] " + payload.type().id() + " " + clientPlayer.serializeAttachments(clientPlayer.registryAccess(), server.registry));
    }

    public void disconnect(Component reason) {
        // Only prints the reason; unlike Minecraft, nothing is closed and the player stays listed.
        server.console.println("[client " + name + "] disconnected: " + reason.getString());
    }
}
