// Stand-in for Minecraft's server-side player: its messages go to the console, a teleport to
// another level is a dimension change, and dying posts the death event.
package net.minecraft.server.level;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import java.util.Set;
import java.util.UUID;

public class ServerPlayer extends Player {
    public final Connection connection;

    public ServerPlayer(ServerLevel level, UUID uuid, String name, double x, double y, double z, Connection connection) {
        super(level, uuid, name, x, y, z);
        this.connection = connection;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
        // The overlay flag is ignored; Minecraft shows overlay messages above the hotbar.
        getServer().console.println("[" + getScoreboardName() + "] " + message.getString());
    }

    @Override
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relativeMovements, float yRot, float xRot) {
        ServerLevel from = serverLevel();
        super.teleportTo(level, x, y, z, relativeMovements, yRot, xRot);
        if (from != level) NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        return true;
    }

    public void die() {
        // Canceling this event changes nothing here; in Minecraft it keeps the player alive.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(this));
    }
}
