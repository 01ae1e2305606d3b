/*
 * Declares the mod's configuration spec: a cooldown, a teleport delay, a request expiry, a switch
 * for the back command and a back-history limit, each with a default and an allowed range. The
 * current values are mirrored into public static fields. Two handlers on the mod event bus copy
 * every value into those fields whenever a config event concerns this spec. Until such an event
 * arrives, the fields hold Java defaults: zero and false.
 */
package fox.mods.tpa.config;

import fox.mods.tpa.Constants;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = Constants.MOD_ID, bus =  EventBusSubscriber.Bus.MOD)
public class ModConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    /**
     * Allowed range is 1 to Double.MAX_VALUE seconds, default 30; values outside the range fail
     * the spec's range check.
     */
    private static final ModConfigSpec.DoubleValue COOLDOWN = BUILDER
            .comment("Cooldown for the tpa and back commands. In seconds.")
            .defineInRange("cooldown",30.0D, 1, Double.MAX_VALUE);
    private static final ModConfigSpec.DoubleValue TELEPORT_TIME = BUILDER
            .comment("Time that needs to pass between accepting a teleport request or using /back and teleporting. In seconds.")
            .defineInRange("teleportTime",5.0D, 1, 60);
    private static final ModConfigSpec.LongValue EXPIRY_TIME = BUILDER
            .comment("Time that needs to pass before a teleport request expires. In minutes.")
            .defineInRange("expiryTime", 5, 1, Long.MAX_VALUE);
    private static final ModConfigSpec.BooleanValue BACK_ENABLED = BUILDER
            .comment("Whether /back should be enabled or not.")
            .define("backEnabled", true);
    private static final ModConfigSpec.IntValue MAX_BACK_LOCATIONS = BUILDER
            .comment("Maximum history of back locations that can be teleported to.")
            .defineInRange("maxBackLocations", 5, 1, 16);

    /**
     * Must come after every define call, because static fields initialise top to bottom and build
     * turns what the builder holds at that moment into the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    public static double getCooldown;
    public static double getTeleportTime;
    public static long getExpiryTime;
    public static boolean isBackEnabled;
    public static int getMaxBackLocations;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // ModConfigEvent fires for every config of the mod, so events for any other spec are
        // ignored.
        if (event.getConfig().getSpec() != ModConfig.SPEC) return;

        getCooldown = COOLDOWN.get();
        getTeleportTime = TELEPORT_TIME.get();
        getExpiryTime = EXPIRY_TIME.get();
        isBackEnabled = BACK_ENABLED.get();
        getMaxBackLocations = MAX_BACK_LOCATIONS.get();
    }

    @SubscribeEvent
    static void onReload(ModConfigEvent event) {
        if(event.getConfig().getSpec() != SPEC) return;
        if(event.getConfig().getSpec().isEmpty()) return;
        if(event.getConfig().getLoadedConfig() == null) return;

        getCooldown = COOLDOWN.get();
        getTeleportTime = TELEPORT_TIME.get();
        getExpiryTime = EXPIRY_TIME.get();
        isBackEnabled = BACK_ENABLED.get();
        getMaxBackLocations = MAX_BACK_LOCATIONS.get();
    }

}
