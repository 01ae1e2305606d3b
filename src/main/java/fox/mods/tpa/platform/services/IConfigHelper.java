/*
 * Declares getters for teleport timing, cooldown, expiry and back-location settings.
 */
package fox.mods.tpa.platform.services;

public interface IConfigHelper {

    double getTeleportTime();

    double getCooldown();

    long getExpiryTime();

    boolean isBackEnabled();

    int getMaxBackLocations();
}
