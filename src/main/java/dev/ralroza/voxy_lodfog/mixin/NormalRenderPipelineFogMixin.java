package dev.ralroza.voxy_lodfog.mixin;

import dev.ralroza.voxy_lodfog.LodFogBridge;

import org.lwjgl.opengl.GL30C;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Wraps Voxy's glUniform4f calls in finish: when the uniform is one of the fog
 * locations and there is real fog this frame, the uniform is set with our own
 * values (see {@link LodFogBridge}) instead of Voxy's. Every other call passes
 * through unchanged. require = 0 leaves the patch inert if the call moves.
 */
@Mixin(targets = "me.cortex.voxy.client.core.NormalRenderPipeline", remap = false)
public abstract class NormalRenderPipelineFogMixin {
    @Redirect(
            method = "finish(Lme/cortex/voxy/client/core/rendering/Viewport;III)V",
            at = @At(value = "INVOKE", target = "Lorg/lwjgl/opengl/GL30C;glUniform4f(IFFFF)V"),
            require = 0)
    private void voxyLodFog$supplyFogUniforms(int location, float x, float y, float z, float w) {
        // The option is checked first, so no fog state is read when it is off. The sink writes to
        // the same location, and each call sets the uniform exactly once.
        if (LodFogBridge.shouldFogLod() && LodFogBridge.applyFogUniform(location,
                (fx, fy, fz, fw) -> GL30C.glUniform4f(location, fx, fy, fz, fw))) {
            return;
        }
        // Reached for non-fog locations, for no usable fog, or for zero strength; Voxy's values
        // pass through.
        GL30C.glUniform4f(location, x, y, z, w);
    }
}
