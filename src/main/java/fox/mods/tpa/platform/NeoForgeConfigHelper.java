/*
 * Supplies config values to shared code by returning the static ModConfig fields at call time, so
 * each call reflects whatever those fields hold at that moment.
 */
package fox.mods.tpa.platform;

import fox.mods.tpa.config.ModConfig;
import fox.mods.tpa.platform.services.IConfigHelper;

public class NeoForgeConfigHelper implements IConfigHelper {
    @Override
    public double getTeleportTime() { return ModConfig.getTeleportTime; }

    @Override
    public double getCooldown() { return ModConfig.getCooldown; }

    @Override
    public long getExpiryTime() { return ModConfig.getExpiryTime; }

    @Override
    public boolean isBackEnabled() { return ModConfig.isBackEnabled; }

    @Override
    public int getMaxBackLocations() { return ModConfig.getMaxBackLocations; }
}
