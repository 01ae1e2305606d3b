/*
 * Declares the mod's config entries for the tpa cooldown, the teleport delay and the back command,
 * builds them into one spec, and copies their values into public static fields when Forge loads or
 * reloads that spec. Callers read the plain fields, which hold Java defaults of zero and false
 * until the load event runs.
 */
package fox.mods.tpa.configuration;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "tpa", bus = Mod.EventBusSubscriber.Bus.MOD)
public class TpaConfiguration {

    /**
     * All entries must be defined on this builder before SPEC is built, and the order of the
     * static fields below ensures that.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // Tpa
    private static final ForgeConfigSpec.DoubleValue COOLDOWN = BUILDER.comment("\n Cooldown the player has to wait after using the tpa command.").defineInRange("cooldown", 30.0d, 5.0d, 900.0d);
    private static final ForgeConfigSpec.DoubleValue TELEPORT_TIME = BUILDER.comment("\n Time waited to teleport after a request is accepted").defineInRange("teleportTime", 5.0d, 1.0d, 60.0d);

    // Back
    private static final ForgeConfigSpec.BooleanValue BACK_ENABLED = BUILDER.comment("\n If teleporting back with the back command is enabled").define("backEnabled", true);
    private static final ForgeConfigSpec.DoubleValue BACK_COOLDOWN = BUILDER.comment("\n Cooldown the player has to wait after using the back command.").defineInRange("backCooldown", 30.0d, 1.0d, 900.0d);

    public static final ForgeConfigSpec SPEC = BUILDER.build();


    // Variables
    public static double cooldown;
    public static double teleportTime;

    public static boolean backEnabled;
    public static double backCooldown;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent.Loading event) {
        // The identity check skips load events for any other config spec, so this handler reads
        // values only for its own spec.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }

        cooldown = COOLDOWN.get();
        teleportTime = TELEPORT_TIME.get();

        backEnabled = BACK_ENABLED.get();
        backCooldown = BACK_COOLDOWN.get();
    }

    @SubscribeEvent
    static void onReload(final ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }
        
        // Reloading repeats the copy so that values edited in the file reach the static fields.
        cooldown = COOLDOWN.get();
        teleportTime = TELEPORT_TIME.get();

        backEnabled = BACK_ENABLED.get();
        backCooldown = BACK_COOLDOWN.get();
    }
}
