/*
 * Handles a request to return to the stored back position. With BACKENABLED on and setBack set, it
 * clears setBack, tells the player, and queues work that moves them to backX, backY and backZ
 * after 20 times TELEPORTATIONTIME. With setBack clear the player gets ERRORNOBACKPOS, and with
 * BACKENABLED off ERRORNOPERMS.
 */
package fox.mods.tpa.procedures;

import fox.mods.api.tpa.configuration.TpaFileConfiguration;
import fox.mods.tpa.TpaMod;
import fox.mods.tpa.network.TpaModVariables;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class TeleportBackProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		if ((TpaFileConfiguration.BACKENABLED.get())) {
			// A missing capability is replaced by a new PlayerVariables, so that object's setBack
			// value decides the branch.
			if (((entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null)
					.orElse(new TpaModVariables.PlayerVariables())).setBack)) {
				// Reuses the TPISACCEPTEDSENDER text as the notice that the return is pending.
				if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
					_player.m_5661_(Component
							.m_237113_((TpaFileConfiguration.PREFIX.get()) + (TpaFileConfiguration.TPISACCEPTEDSENDER.get())), false);
				// Cleared when the teleport is scheduled, so a repeated command before the delay ends
				// cannot schedule a second one.
				entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.setBack = false;
					capability.syncPlayerVariables(entity);
				});
				// Coordinates are read from the capability when the work runs, not when it is
				// queued. A death during the delay therefore moves the destination to the newer
				// position stored by SetBackProcedure; for example, dying again at a new spot
				// sends the player there instead.
				TpaMod.queueServerWork(((int) (20 * TpaFileConfiguration.TELEPORTATIONTIME.get())), () -> {
					{
						Entity _ent = (entity);
						// This is the same two-step move as for an accepted request: m_6021_ on
						// the entity, then for a ServerPlayer m_9774_ on f_8906_ with the stored
						// coordinates and the entity's own m_146908_ and m_146909_ values.
						_ent.m_6021_(
								((entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null)
										.orElse(new TpaModVariables.PlayerVariables())).backX),
								((entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null)
										.orElse(new TpaModVariables.PlayerVariables())).backY),
								((entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null)
										.orElse(new TpaModVariables.PlayerVariables())).backZ));
						if (_ent instanceof ServerPlayer _serverPlayer)
							_serverPlayer.f_8906_.m_9774_(
									((entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null)
									.orElse(new TpaModVariables.PlayerVariables())).backX),
									((entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null)
									.orElse(new TpaModVariables.PlayerVariables())).backY),
									((entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null)
									.orElse(new TpaModVariables.PlayerVariables())).backZ),
									_ent.m_146908_(), _ent.m_146909_());
					}
					// TPHAPPENED is sent after the move whether or not a capability was present.
					if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
						_player.m_5661_(Component
								.m_237113_((TpaFileConfiguration.PREFIX.get()) + (TpaFileConfiguration.TPHAPPENED.get())), false);
					{
						// Cleared again after the teleport, as a death during the delay sets it anew.
						boolean _setval = false;
						entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
							capability.setBack = _setval;
							capability.syncPlayerVariables(entity);
						});
					}
				});
			}
			else {
				if (!((entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null)
						.orElse(new TpaModVariables.PlayerVariables())).setBack)) {
					if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
						_player.m_5661_(Component
								.m_237113_((TpaFileConfiguration.PREFIX.get()) + (TpaFileConfiguration.ERRORNOBACKPOS.get())), false);
				}
			}
		}
		else {
			if ((!TpaFileConfiguration.BACKENABLED.get())) {
				if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
					_player.m_5661_(Component
							.m_237113_(((TpaFileConfiguration.PREFIX.get()) + (TpaFileConfiguration.ERRORNOPERMS.get()))), false);
			}
		}
	}
}
