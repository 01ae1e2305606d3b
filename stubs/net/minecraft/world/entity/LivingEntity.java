// Stand-in for Minecraft's living entity.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

import java.util.UUID;

public class LivingEntity extends Entity {
    public LivingEntity(Level level, UUID uuid, double x, double y, double z) {
        super(level, uuid, x, y, z);
    }
}
