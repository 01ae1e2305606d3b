// Stand-in for Minecraft's entity: an id, a level, a position and the data attachments.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentHolder;

import java.util.Set;
import java.util.UUID;

public class Entity extends AttachmentHolder {
    private final UUID uuid;
    private Level level;
    private double x;
    private double y;
    private double z;

    public Entity(Level level, UUID uuid, double x, double y, double z) {
        this.level = level;
        this.uuid = uuid;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /** The block stood on: the one just below the feet. */
    public BlockPos getOnPos() {
        return BlockPos.containing(x, y - 1.0E-5, z);
    }

    /** The stand-in never turns an entity, so both rotations stay 0. */
    public float getYRot() {
        return 0;
    }

    public float getXRot() {
        return 0;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    /**
     * Always returns true and only sets the level and position; Minecraft's also moves the entity
     * between levels and tells clients.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relativeMovements, float yRot, float xRot) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        return true;
    }
}
