package dev.ralroza.voxy_lodfog.mixin;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "me.cortex.voxy.client.core.gl.shader.ShaderLoader", remap = false)
public abstract class ShaderLoaderFogCurveMixin {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** The linear fog-weight expression in Voxy's fog blit shader. */
    private static final String VOXY_LINEAR_FOG = "clamp(fma(length(point.xyz),endParams.x,endParams.y),0,endParams.z)";

    private static volatile boolean logged;

    /**
     * Bake smoothstep into the fog weight: smoothstep(0,1,t) turns the linear
     * ramp into an s-curve with zero tangent at both ends.
     *
     * If the expression is not in the shader source, the source is left unchanged.
     */
    @Inject(method = "parse(Ljava/lang/String;)Ljava/lang/String;", at = @At("RETURN"), cancellable = true, require = 0)
    private static void voxyLodFog$smoothstepFog(String id, CallbackInfoReturnable<String> cir) {
        String source = cir.getReturnValue();
        // Runs for every parsed shader; sources without the expression are returned unchanged.
        if (source == null || !source.contains(VOXY_LINEAR_FOG)) {
            return;
        }
        // Every occurrence is wrapped, with the clamp kept inside. With endParams.z at 1, t=0.25
        // becomes 0.15625.
        String smoothed = source.replace(VOXY_LINEAR_FOG,
                "smoothstep(0.0, 1.0, " + VOXY_LINEAR_FOG + ")");
        cir.setReturnValue(smoothed);
        // Only the first rewrite of the session is logged.
        if (!logged) {
            logged = true;
            LOGGER.info("[Make it Compatible: Voxy]   patch 'Voxy LOD fog' rewrote Voxy's LOD fog to smoothstep so it matches Sodium's terrain fog curve (removes the vanilla->LOD fog seam).");
        }
    }
}
