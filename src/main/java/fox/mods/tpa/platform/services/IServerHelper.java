package fox.mods.tpa.platform.services;

import net.minecraft.server.MinecraftServer;

public interface IServerHelper {
    /*
    * Schedules the runnable on the server after the given tick delay.
    * The default implementation does nothing.
    * */
    default void queueServerWork(MinecraftServer minecraftServer, int tickDelay, Runnable runnable) {
    }
}
