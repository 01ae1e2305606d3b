/*
 * Runs Runnables after a count of server ticks. init adds a post-tick listener that counts down
 * each task in the shared static list, running and removing those that reach zero; schedule runs a
 * task at once or appends it. Tasks with a positive delay wait until init has been called.
 */
package fox.mods.tpa.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class DelayedTaskScheduler {

    private static final List<DelayedTask> tasks = new LinkedList<>();

    public static void init() {
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> {
            // A copy, so a running task may schedule another; that one waits for the next tick.
            Iterator<DelayedTask> iter = new ArrayList<>(tasks).iterator();
            while (iter.hasNext()) {
                DelayedTask task = iter.next();
                // Decrementing before the check means a delay of 3 runs on the third post-tick
                // after scheduling.
                task.ticksLeft--;
                if (task.ticksLeft <= 0) {
                    try {
                        task.runnable.run();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    tasks.remove(task);
                }
            }
        });
    }

    public static void schedule(Runnable runnable, int delayTicks) {
        // Zero or negative delays run synchronously in the caller, before schedule returns.
        if (delayTicks <= 0) {
            runnable.run();
        } else {
            tasks.add(new DelayedTask(delayTicks, runnable));
        }
    }

    private static class DelayedTask {
        int ticksLeft;
        final Runnable runnable;

        DelayedTask(int ticksLeft, Runnable runnable) {
            this.ticksLeft = ticksLeft;
            this.runnable = runnable;
        }
    }
}
