/*
 * Handles a player accepting a pending request. The accepter's capability holds tpaUser, a UUID
 * string naming the requester, and tpaReceiver, and both must be non-empty. Both players get a
 * message. Work queued through TpaMod.queueServerWork then moves the requester with m_6021_ to the
 * accepter's m_20185_, m_20186_ and m_20189_ values and sends a final message. The requester is
 * resolved from tpaUser each time it is needed. The capability is only read here, never written.
 */
package fox.mods.tpa.procedures;

import com.mojang.util.UUIDTypeAdapter;

import fox.mods.api.tpa.configuration.TpaFileConfiguration;
import fox.mods.tpa.TpaMod;
import fox.mods.tpa.network.TpaModVariables;

import java.text.DecimalFormat;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class AcceptTpProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null)
            return;
        // An empty string in either field means there is nothing to accept. A missing capability
        // is replaced by a new PlayerVariables, so the test then rests on that object's fields.
        if (!((entity
                .getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(new TpaModVariables.PlayerVariables())).tpaUser.equals(""))
                && !((entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .orElse(new TpaModVariables.PlayerVariables())).tpaReceiver
                .equals("")) ) {
            // A tpaUser equal to the accepter's own m_20149_ string means the request names the
            // accepter itself, which leads to the ERRORSELFACCEPT branch.
            if (!((entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .orElse(new TpaModVariables.PlayerVariables())).tpaUser
                    .equals((entity.m_20149_()))) ) {
                if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
                    _player.m_5661_(
                            Component.m_237113_((TpaFileConfiguration.PREFIX.get()) + (TpaFileConfiguration.TPISACCEPTEDACCEPTER.get())), false);
                // The placeholder is filled in only when the sender text contains %tptime%. Either
                // way the message is sent only if the requester resolves to a Player.
                if (TpaFileConfiguration.TPISACCEPTEDSENDER.get().contains("%tptime%")) {
                    // The placeholder becomes TELEPORTATIONTIME formatted with the pattern "##",
                    // which has no fraction digits: 3 gives "3", and 2.5 rounds half-even to "2".
                    if (new Object() {
                        // Looks up an entity by UUID string in the server level. A world that is
                        // not a ServerLevel, or a string that UUIDTypeAdapter rejects with
                        // IllegalArgumentException, yields null, which fails the Player test, so
                        // nothing is sent.
                        public Entity getEntity(String uuid) {
                            Entity _ent = null;
                            if (world instanceof ServerLevel _serverLevel) {
                                try {
                                    _ent = _serverLevel.m_8791_(UUIDTypeAdapter.fromString(uuid));
                                } catch (IllegalArgumentException illegalArgumentException) {
                                }
                            }
                            return _ent;
                        }
                    }.getEntity((entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                            .orElse(new TpaModVariables.PlayerVariables())).tpaUser) instanceof Player _player && !_player.m_9236_().m_5776_())
                        _player.m_5661_(Component.m_237113_(
                                (TpaFileConfiguration.PREFIX.get())
                                        + ((String) TpaFileConfiguration.TPISACCEPTEDSENDER.get())
                                        .replace("%tptime%",
                                                new DecimalFormat("##").format((double) (TpaFileConfiguration.TELEPORTATIONTIME.get())))), false);
                }
                else {
                    if (new Object() {
                        public Entity getEntity(String uuid) {
                            Entity _ent = null;
                            if (world instanceof ServerLevel _serverLevel) {
                                try {
                                    _ent = _serverLevel.m_8791_(UUIDTypeAdapter.fromString(uuid));
                                } catch (IllegalArgumentException illegalArgumentException) {
                                }
                            }
                            return _ent;
                        }
                    }.getEntity((entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                            .orElse(new TpaModVariables.PlayerVariables())).tpaUser) instanceof Player _player && !_player.m_9236_().m_5776_())
                        _player.m_5661_(Component
                                .m_237113_((TpaFileConfiguration.PREFIX.get())
                                        + (TpaFileConfiguration.TPISACCEPTEDSENDER.get())),
                                false);
                }
                // The delay passed is 20 times TELEPORTATIONTIME, so a setting of 3 gives 60. The
                // lambda reads everything when it runs, so the destination is wherever the
                // accepter stands then, and tpaUser is read from the capability again.
                TpaMod.queueServerWork((int) (20 * TpaFileConfiguration.TELEPORTATIONTIME.get()), () -> {
                    Entity ent = (new Object() {
                        public Entity getEntity(String uuid) {
                            Entity _ent = null;
                            if (world instanceof ServerLevel _serverLevel) {
                                try {
                                    _ent = _serverLevel.m_8791_(UUIDTypeAdapter.fromString(uuid));
                                } catch (IllegalArgumentException illegalArgumentException) {
                                }
                            }
                            return _ent;
                        }
                    }.getEntity((entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                            .orElse(new TpaModVariables.PlayerVariables())).tpaUser));
                    // The requesting player may have left during the delay
                    if (ent != null) {
                        // The entity is moved with m_6021_. A ServerPlayer also gets m_9774_ on
                        // its f_8906_ with the same coordinates plus its own m_146908_ and
                        // m_146909_ values.
                        ent.m_6021_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                        if (ent instanceof ServerPlayer _serverPlayer)
                            _serverPlayer.f_8906_.m_9774_(entity.m_20185_(), entity.m_20186_(),
                                    entity.m_20189_(), ent.m_146908_(), ent.m_146909_());
                    }
                    // The requester is looked up once more for the TPHAPPENED message. If it
                    // cannot be found, no message goes out, just as the move above is skipped.
                    if (new Object() {
                        public Entity getEntity(String uuid) {
                            Entity _ent = null;
                            if (world instanceof ServerLevel _serverLevel) {
                                try {
                                    _ent = _serverLevel.m_8791_(UUIDTypeAdapter.fromString(uuid));
                                } catch (IllegalArgumentException illegalArgumentException) {
                                }
                            }
                            return _ent;
                        }
                    }.getEntity((entity.getCapability(TpaModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                            .orElse(new TpaModVariables.PlayerVariables())).tpaUser) instanceof Player _player
                            && !_player.m_9236_().m_5776_())
                        _player.m_5661_(Component.m_237113_((TpaFileConfiguration.PREFIX.get())
                                + (TpaFileConfiguration.TPHAPPENED.get())), false);
                });
            }
            else {
                // On a self-accept only the accepter is told, and nothing is scheduled.
                if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
                    _player.m_5661_(
                            Component.m_237113_((TpaFileConfiguration.PREFIX.get()) + (TpaFileConfiguration.ERRORSELFACCEPT.get())), false);
            }
        }
        else {
            // Reached when tpaUser or tpaReceiver is empty. Only the accepter gets ERRORNOTP.
            if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
                _player.m_5661_(Component
                        .m_237113_((TpaFileConfiguration.PREFIX.get()) + (TpaFileConfiguration.ERRORNOTP.get())),
                        false);
        }
    }
}
