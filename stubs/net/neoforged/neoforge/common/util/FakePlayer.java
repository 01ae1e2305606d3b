// Stand-in for NeoForge's fake player: a server player with no client, which is shown nothing.
package net.neoforged.neoforge.common.util;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import java.util.UUID;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name, 0, 64, 0, null);
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
    }
}
