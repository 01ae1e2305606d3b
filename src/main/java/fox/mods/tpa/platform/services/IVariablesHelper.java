/*
 * Declares per-player queries for cooldown, request toggling and saved back locations, plus
 * matching update methods.
 */
package fox.mods.tpa.platform.services;

import fox.mods.tpa.core.BackLocation;

import java.util.List;

import net.minecraft.world.entity.player.Player;

public interface IVariablesHelper {

    boolean isInCooldown(Player player);

    double getCooldown(Player player);

    boolean hasRequestsEnabled(Player player);

    List<BackLocation> getBackLocations(Player player);

    /**
     * Update methods default to empty bodies, so an implementation that doesn't override one
     * silently ignores the write.
     */
    default void setOnCooldown(Player player, boolean onCooldown) {
    }

    default void setCooldown(Player player, double cooldown) {
    }

    default void setRequestsEnabled(Player player, boolean requestsEnabled) {
    }

    default void addBackLocation(Player player, BackLocation location) {
    }
}
