/*
 * Records a back location when a player dies and runs the per-tick teleport cooldown countdown.
 * All state is read and written through Services.VARIABLES, and the reset value comes from
 * Services.CONFIG.
 */
package fox.mods.tpa.event;

import fox.mods.tpa.core.BackLocation;
import fox.mods.tpa.platform.Services;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber
public class EntityEvents {
    @SubscribeEvent
    public static void entityDies(LivingDeathEvent event) {
        if (event.getEntity() instanceof Player player) {
            Services.VARIABLES.addBackLocation(player, new BackLocation(player.getOnPos(), player.level().dimension()));
        }
    }

    @SubscribeEvent
    public static void playerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        boolean inCooldown = Services.VARIABLES.isInCooldown(player);
        // Both values are read before either write, so the reset check below sees the value from
        // before the decrement. From 0.05 the timer drops to 0.0, and only on the next tick is the
        // flag cleared and the timer reset.
        double cooldown = Services.VARIABLES.getCooldown(player);

        // Subtract from cooldown timer if needed
        if (inCooldown) {
            // 0.05 per tick takes one unit off the timer every 20 ticks.
            Services.VARIABLES.setCooldown(player, cooldown - 0.05);
        }

        // Cooldown has run out. Clear the cooldown flag and reset the timer
        if (cooldown <= 0.0) {
            Services.VARIABLES.setOnCooldown(player, false);
            Services.VARIABLES.setCooldown(player, Services.CONFIG.getCooldown());
        }
    }
}
