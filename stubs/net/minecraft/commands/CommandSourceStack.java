// Stand-in for Minecraft's command source: the entity that runs a command (none for the console),
// its level and the server.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class CommandSourceStack {
    private final Entity entity;
    private final ServerLevel level;
    private final MinecraftServer server;

    public CommandSourceStack(Entity entity, ServerLevel level, MinecraftServer server) {
        this.entity = entity;
        this.level = level;
        this.server = server;
    }

    public Entity getEntity() {
        return entity;
    }

    public Level getUnsidedLevel() {
        return level;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
