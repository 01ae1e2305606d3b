/*
 * Keeps the client copy of each player's PlayerVariables attachment in step with the server, and
 * carries the data over when the player entity is replaced. A full snapshot is sent on login,
 * respawn and dimension change. Otherwise one goes out on a server tick only when a setter has
 * raised _syncDirty. The clone handler copies the fields onto the new entity, since the
 * replacement starts with its own attachment.
 */
package fox.mods.tpa.network.attachment_types;

import java.util.ArrayList;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "tpa", bus = EventBusSubscriber.Bus.GAME)
public class ModAttachmentEvents {
    @SubscribeEvent
    public static void onPlayerLoggedInSyncPlayerVariables(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            PacketDistributor.sendToPlayer(player, new ModAttachmentTypes.PlayerVariablesSyncMessage(player.getData(ModAttachmentTypes.PLAYER_VARIABLES)));
    }

    @SubscribeEvent
    public static void onPlayerRespawnedSyncPlayerVariables(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            PacketDistributor.sendToPlayer(player, new ModAttachmentTypes.PlayerVariablesSyncMessage(player.getData(ModAttachmentTypes.PLAYER_VARIABLES)));
    }

    @SubscribeEvent
    public static void onPlayerChangedDimensionSyncPlayerVariables(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            PacketDistributor.sendToPlayer(player, new ModAttachmentTypes.PlayerVariablesSyncMessage(player.getData(ModAttachmentTypes.PLAYER_VARIABLES)));
    }

    @SubscribeEvent
    public static void onPlayerTickUpdateSyncPlayerVariables(PlayerTickEvent.Post event) {
        // The ServerPlayer check keeps client-side ticks out. The flag is cleared after sending,
        // so several changes within one tick produce a single packet.
        if (event.getEntity() instanceof ServerPlayer player && player.getData(ModAttachmentTypes.PLAYER_VARIABLES)._syncDirty) {
            PacketDistributor.sendToPlayer(player, new ModAttachmentTypes.PlayerVariablesSyncMessage(player.getData(ModAttachmentTypes.PLAYER_VARIABLES)));
            player.getData(ModAttachmentTypes.PLAYER_VARIABLES)._syncDirty = false;
        }
    }

    @SubscribeEvent
    public static void clonePlayer(PlayerEvent.Clone event) {
        ModAttachmentTypes.PlayerVariables original = event.getOriginal().getData(ModAttachmentTypes.PLAYER_VARIABLES);
        // The new entity gets a fresh instance with copied fields rather than the original object;
        // _syncDirty is not copied and starts false.
        ModAttachmentTypes.PlayerVariables clone = new ModAttachmentTypes.PlayerVariables();
        clone.isInCooldown = original.isInCooldown;
        clone.getCooldown = original.getCooldown;
        clone.hasRequestsEnabled = original.hasRequestsEnabled;
        // The list is copied so the two entities do not share one list, but the BackLocation
        // entries inside it are the same objects.
        clone.getBackLocations = new ArrayList<>(original.getBackLocations);
        event.getEntity().setData(ModAttachmentTypes.PLAYER_VARIABLES, clone);
    }
}
