/*
 * Stores the entity's position and dimension through TpaManager's back setters whenever
 * class_3222's onDeath starts.
 */
package fox.mods.tpa.mixin;

import fox.mods.tpa.TPA;
import fox.mods.tpa.TpaManager;

import net.minecraft.class_1282;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class LivingEntityMixin {
    /**
     * Injecting at HEAD records the state before the rest of onDeath runs.
     */
    @Inject(method = "onDeath", at = @At(value = "HEAD"))
    private void onDeath(class_1282 source, CallbackInfo ci) {
        TPA.LOGGER.warn("Triggered base event!");
        // The mixin class doesn't extend the target, so this pattern binds a typed variable for
        // the TpaManager calls.
        if ((Object) this instanceof class_3222 player) {
            TPA.LOGGER.warn("Triggered further event!");
            TpaManager.setBackX(player, player.method_23317());
            TpaManager.setBackY(player, player.method_23318());
            TpaManager.setBackZ(player, player.method_23321());
            // The dimension chain ends in toString, which matches the String-typed back dimension
            // slot.
            TpaManager.setBackDimension(player, player.method_37908().method_27983().method_29177().toString());
        }
    }
}
