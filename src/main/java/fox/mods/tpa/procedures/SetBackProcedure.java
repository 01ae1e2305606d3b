/*
 * Records a player's position at death into the backX, backY and backZ capability fields, syncing
 * after each write. It then tells the player, according to the BACKENABLED setting, whether
 * returning there is enabled.
 */
package fox.mods.tpa.procedures;

import fox.mods.api.tpa.configuration.TpaFileConfiguration;
import fox.mods.tpa.network.TpaModVariables;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SetBackProcedure {
	/**
	 * Called for every LivingDeathEvent on the Forge event bus. Deaths of entities that are not
	 * players pass through execute without effect.
	 */
	@SubscribeEvent
	public static void onEntityDeath(LivingDeathEvent event) {
		if (event != null && event.getEntity() != null) {
			execute(event, event.getEntity());
		}
	}

	/**
	 * Entry point for callers that have no event. The private overload does not read its event
	 * parameter.
	 */
	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof Player) {
			{
				// Each of the three values is written in its own ifPresent call followed by
				// syncPlayerVariables, so three syncs go out per death. With no capability nothing
				// is stored, but the message is still sent.
				double _setval = (entity.m_20185_());
				entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.backX = _setval;
					capability.syncPlayerVariables(entity);
				});
			}
			{
				double _setval = (entity.m_20186_());
				entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.backY = _setval;
					capability.syncPlayerVariables(entity);
				});
			}
			{
				double _setval = (entity.m_20189_());
				entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.backZ = _setval;
					capability.syncPlayerVariables(entity);
				});
			}
			// Only the message depends on BACKENABLED. The position is stored whatever the
			// setting.
			if ((TpaFileConfiguration.BACKENABLED.get())) {
				if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
					_player.m_5661_(Component
							.m_237113_((TpaFileConfiguration.PREFIX.get()) + (TpaFileConfiguration.BACKPOSSETBACKENABLED.get())), false);
			}
			else {
				if ((!TpaFileConfiguration.BACKENABLED.get())) {
					if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
						_player.m_5661_(Component
								.m_237113_((TpaFileConfiguration.PREFIX.get()) + (TpaFileConfiguration.BACKPOSSETBACKDISABLED.get())), false);
				}
			}
		}
	}
}
