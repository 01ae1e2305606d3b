// Stand-in for NeoForge's fake player factory: one "[Minecraft]" fake player a level.
package net.neoforged.neoforge.common.util;

import net.minecraft.server.level.ServerLevel;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class FakePlayerFactory {
    private static final UUID MINECRAFT_UUID = UUID.nameUUIDFromBytes("[Minecraft]".getBytes());
    private static final Map<ServerLevel, FakePlayer> PLAYERS = new WeakHashMap<>();

    public static FakePlayer getMinecraft(ServerLevel level) {
        return PLAYERS.computeIfAbsent(level, key -> new FakePlayer(key, MINECRAFT_UUID, "[Minecraft]"));
    }
}
