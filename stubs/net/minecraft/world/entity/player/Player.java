// Stand-in for Minecraft's player. Used as it is for the client-side copy, which shows nothing.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import java.util.UUID;

public class Player extends LivingEntity {
    private final String name;

    public Player(Level level, UUID uuid, String name, double x, double y, double z) {
        super(level, uuid, x, y, z);
        this.name = name;
    }

    public String getScoreboardName() {
        return name;
    }

    /**
     * Plain name only; Minecraft adds team formatting.
     */
    public Component getDisplayName() {
        return Component.literal(name);
    }

    public void displayClientMessage(Component message, boolean overlay) {
    }
}
