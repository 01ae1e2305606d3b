// Stand-in for Minecraft's player list: login (restoring saved attachments), logout (saving them
// through serializeNBT) and respawn (a new player entity, then Clone and PlayerRespawnEvent).
package net.minecraft.server.players;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, CompoundTag> savedAttachments = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.getScoreboardName().equals(name)).findFirst().orElse(null);
    }

    /** Logs a player in; the UUID is derived from the name, as on a server in offline mode. */
    public ServerPlayer placeNewPlayer(String name, ServerLevel level, double x, double y, double z) {
        // A second login under an online name throws here; Minecraft instead disconnects the
        // player already online.
        if (getPlayerByName(name) != null) throw new IllegalArgumentException(name + " is already online");
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(level, uuid, name, x, y, z, new Connection(server, name, uuid));
        CompoundTag saved = savedAttachments.get(uuid);
        if (saved != null) player.deserializeAttachments(player.registryAccess(), saved, server.registry);
        players.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void remove(ServerPlayer player) {
        // No logout event is posted, unlike NeoForge, which fires PlayerLoggedOutEvent when a
        // player is removed.
        savedAttachments.put(player.getUUID(), player.serializeAttachments(player.registryAccess(), server.registry));
        players.remove(player);
    }

    public ServerPlayer respawn(ServerPlayer player) {
        // Always respawns at 0, 64, 0 in the overworld, ignoring any bed or spawn point Minecraft
        // would use.
        ServerPlayer respawned = new ServerPlayer(server.overworld(), player.getUUID(), player.getScoreboardName(), 0, 64, 0, player.connection);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player));
        players.set(players.indexOf(player), respawned);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned));
        return respawned;
    }
}
