package dev.ralroza.voxy_betterclouds.mixin;

import com.qendolin.betterclouds.config.Config;

import dev.ralroza.voxy_betterclouds.VoxyBetterCloudsPatch;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Extends the value returned by {@code Config.blockDistance()} to Voxy's LOD
 * edge.
 */
@Mixin(targets = "com.qendolin.betterclouds.config.Config", remap = false)
public abstract class BetterCloudsDistanceMixin {

    // require = 0: a Better Clouds version without this method is left unpatched.
    @Inject(method = "blockDistance()I", at = @At("RETURN"), cancellable = true, require = 0)
    private void voxyBetterClouds$extendToVoxyLod(CallbackInfoReturnable<Integer> cir) {
        // getReturnValueI reads the int return value unboxed.
        int vanillaBlocks = cir.getReturnValueI();
        // The cast goes through Object because the mixin class is not a Config at compile time. At
        // runtime this is the Config instance.
        int extended = VoxyBetterCloudsPatch.extendedBlockDistance((Config) (Object) this, vanillaBlocks);
        // The return value is only replaced when the distance actually changed.
        if (extended != vanillaBlocks) {
            cir.setReturnValue(extended);
        }
    }
}
