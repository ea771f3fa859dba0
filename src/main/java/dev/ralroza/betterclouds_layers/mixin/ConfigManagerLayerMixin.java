package dev.ralroza.betterclouds_layers.mixin;

import com.qendolin.betterclouds.config.Config;
import com.qendolin.betterclouds.config.ConfigManager;

import dev.ralroza.betterclouds_layers.LayerState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Point Better Clouds' config reads at the current render layer's configuration.
 *
 * <p>When {@link LayerState#active()} returns a config, it is returned instead of the manager's
 * own; when it returns null, the real manager is used as-is.
 */
@Mixin(value = ConfigManager.class, remap = false)
public abstract class ConfigManagerLayerMixin {
    /**
     * Runs at HEAD and cancels, so a non-null layer config skips the manager's own body entirely.
     * With require = 0, a signature mismatch leaves every read on the manager's config.
     */
    @Inject(method = "instance()Lcom/qendolin/betterclouds/config/Config;", at = @At("HEAD"), cancellable = true, require = 0)
    private static void mic$useLayerConfig(CallbackInfoReturnable<Config> cir) {
        Config layerConfig = LayerState.active();
        // A null result falls through to the original method, which is how the main deck keeps its
        // normal config.
        if (layerConfig != null) {
            cir.setReturnValue(layerConfig);
        }
    }
}
