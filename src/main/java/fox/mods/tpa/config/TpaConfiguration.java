/*
 * Declares two range-checked doubles in a NeoForge config spec and copies them into public static
 * fields when this spec loads, so other code reads cooldown and teleportTime directly. Both fields
 * stay null until onLoad has run.
 */
package fox.mods.tpa.config;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = "tpa", bus = EventBusSubscriber.Bus.MOD)
public class TpaConfiguration
{
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * The cooldown in seconds defaults to 30, with an allowed range of 5 to 100.
     */
    private static final ModConfigSpec.DoubleValue COOLDOWN = BUILDER
            .comment("\n Cooldown the player has to wait after using the tpa command.")
            .defineInRange("cooldown", 30D, 5D, 100D);

    /**
     * The delay in seconds defaults to 5, with an allowed range of 1 to 10, and is converted at 20
     * ticks per second.
     */
    private static final ModConfigSpec.DoubleValue TELEPORT_TIME = BUILDER
            .comment("\n Time waited to teleport after a request is accepted")
            .defineInRange("teleportTime", 5D, 1D, 10D);

    /**
     * The spec is built after both values are defined so that it includes them.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
    public static Double cooldown;
    public static Double teleportTime;

    @SubscribeEvent
    static void onLoad(ModConfigEvent event)
    {
        // The identity check ignores load events that belong to other config specs.
        if (event.getConfig().getSpec() != SPEC) return;
        cooldown = COOLDOWN.get();
        teleportTime = TELEPORT_TIME.get();
    }


}
