/*
 * Backs the variables service by reading and writing the PlayerVariables attachment on the given
 * player. Every setter marks the holder sync-dirty, so the tick handler in ModAttachmentEvents
 * sends the new state to that player's client on the next server tick.
 */
package fox.mods.tpa.platform;

import fox.mods.tpa.core.BackLocation;
import fox.mods.tpa.network.attachment_types.ModAttachmentTypes;
import fox.mods.tpa.platform.services.IVariablesHelper;

import java.util.List;

import net.minecraft.world.entity.player.Player;

public class NeoForgeVariablesHelper implements IVariablesHelper {
    @Override
    public boolean isInCooldown(Player player) {
        return player.getData(ModAttachmentTypes.PLAYER_VARIABLES).isInCooldown;
    }

    @Override
    public double getCooldown(Player player) {
        return player.getData(ModAttachmentTypes.PLAYER_VARIABLES).getCooldown;
    }

    @Override
    public boolean hasRequestsEnabled(Player player) {
        return player.getData(ModAttachmentTypes.PLAYER_VARIABLES).hasRequestsEnabled;
    }

    @Override
    public List<BackLocation> getBackLocations(Player player) {
        // Returns the live list, not a copy. Changes made through it skip markSyncDirty and reach
        // the client only with the next sync.
        return player.getData(ModAttachmentTypes.PLAYER_VARIABLES).getBackLocations;
    }

    @Override
    public void setOnCooldown(Player player, boolean inCooldown) {
        ModAttachmentTypes.PlayerVariables _vars = player.getData(ModAttachmentTypes.PLAYER_VARIABLES);
        _vars.isInCooldown = inCooldown;
        _vars.markSyncDirty();
    }

    @Override
    public void setCooldown(Player player, double cooldown) {
        ModAttachmentTypes.PlayerVariables _vars = player.getData(ModAttachmentTypes.PLAYER_VARIABLES);
        // EntityEvents calls this on every tick of a running cooldown, so the holder is marked
        // dirty each of those ticks.
        _vars.getCooldown = cooldown;
        _vars.markSyncDirty();
    }

    @Override
    public void setRequestsEnabled(Player player, boolean requestsEnabled) {
        ModAttachmentTypes.PlayerVariables _vars = player.getData(ModAttachmentTypes.PLAYER_VARIABLES);
        _vars.hasRequestsEnabled = requestsEnabled;
        _vars.markSyncDirty();
    }

    @Override
    public void addBackLocation(Player player, BackLocation backLocation) {
        ModAttachmentTypes.PlayerVariables _vars = player.getData(ModAttachmentTypes.PLAYER_VARIABLES);
        // Goes through PlayerVariables.addBackLocation so the newest-first order and the
        // configured size cap apply.
        _vars.addBackLocation(backLocation);
        _vars.markSyncDirty();
    }
}
