/*
 * Queues delayed server work by passing the tick count and action to Tpa.queueServerWork; the
 * server argument goes unused.
 */
package fox.mods.tpa.platform;

import fox.mods.tpa.Tpa;
import fox.mods.tpa.platform.services.IServerHelper;

import net.minecraft.server.MinecraftServer;

public class NeoForgeServerHelper implements IServerHelper {
    @Override
    public void queueServerWork(MinecraftServer server, int tick, Runnable action) {
        Tpa.queueServerWork(tick, action);
    }
}
