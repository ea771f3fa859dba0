package dev.ralroza.voxy_simpleclouds.mixin;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.GlStateManager;

import dev.ralroza.core.RalroZaConfig;
import dev.ralroza.voxy_iris.LodDepthForClouds;
import dev.ralroza.voxy_simpleclouds.VoxySimpleCloudsPatch;
import dev.nonamecrackers2.simpleclouds.client.renderer.SimpleCloudsRenderer;
import dev.nonamecrackers2.simpleclouds.client.renderer.pipeline.CloudsRenderPipeline;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * When SHADER_SUPPORT is forced without shaders, the pipeline's
 * {@code afterLevel} draw is moved to the {@code beforeWeather} call site with
 * the main depth preserved, and skipped at its original place. With shaders,
 * LOD depth is written into the main target before {@code afterLevel} if
 * enabled.
 */
@Mixin(SimpleCloudsRenderer.class)
public abstract class SimpleCloudsRendererMixin {

    /**
     * Both redirects use this test, so afterLevel runs at one site or the other, never both. That
     * holds as long as the answer stays the same across a frame.
     */
    private static boolean mic$shouldRelocate(CloudsRenderPipeline pipeline) {
        return pipeline == CloudsRenderPipeline.SHADER_SUPPORT && VoxySimpleCloudsPatch.forcedNonShaderShaderSupport();
    }

    /**
     * Replaces the first {@code _getError()} in {@code _copyDepthSafe}: drains up
     * to 32 queued GL errors, stopping at the first {@code GL_NO_ERROR}, and
     * returns the last error read (0 if none).
     */
    @Redirect(method = "_copyDepthSafe",
              at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/platform/GlStateManager;_getError()I", ordinal = 0),
              require = 0)
    private int mic$drainStaleGlErrors() {
        // Starting at 0 means an empty error queue reports GL_NO_ERROR.
        int last = 0;
        // The 32-read cap bounds the loop if errors keep coming. Example: with errors A then B
        // queued, three reads happen and B is returned.
        for (int i = 0; i < 32; i++) {
            int error = GlStateManager._getError();
            if (error == 0) {
                break;
            }
            last = error;
        }
        return last;
    }

    @Redirect(
            method = "renderBeforeWeather",
            at = @At(
                    value = "INVOKE",
                    target = "Ldev/nonamecrackers2/simpleclouds/client/renderer/pipeline/CloudsRenderPipeline;beforeWeather(Lnet/minecraft/client/Minecraft;Ldev/nonamecrackers2/simpleclouds/client/renderer/SimpleCloudsRenderer;Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;FDDDLnet/minecraft/client/renderer/culling/Frustum;)V"))
    private void mic$drawCloudsBeforeWeather(CloudsRenderPipeline pipeline, Minecraft minecraft, SimpleCloudsRenderer renderer,
                                             Matrix4f modelViewMatrix, Matrix4f projectionMatrix, float tickDelta,
                                             double renderX, double renderY, double renderZ, Frustum frustum) {
        if (mic$shouldRelocate(pipeline)) {
            // Run the afterLevel draw here instead, keeping the main depth buffer.
            VoxySimpleCloudsPatch.beginPreserveMainDepth();
            // The finally block clears the preserve flag even if afterLevel throws. Otherwise
            // PostPass clears would keep skipping depth and leave depth writes off.
            try {
                // On this path the pipeline's own beforeWeather draw is replaced, not run.
                pipeline.afterLevel(minecraft, renderer, modelViewMatrix, projectionMatrix, tickDelta, renderX, renderY, renderZ, frustum);
            } finally {
                VoxySimpleCloudsPatch.endPreserveMainDepth();
            }
            // Rebind the main target for the rest of the frame.
            minecraft.getMainRenderTarget().bindWrite(false);
            // Returning here skips the original beforeWeather call.
            return;
        }
        pipeline.beforeWeather(minecraft, renderer, modelViewMatrix, projectionMatrix, tickDelta, renderX, renderY, renderZ, frustum);
    }

    @Redirect(
            method = "renderAfterLevel",
            at = @At(
                    value = "INVOKE",
                    target = "Ldev/nonamecrackers2/simpleclouds/client/renderer/pipeline/CloudsRenderPipeline;afterLevel(Lnet/minecraft/client/Minecraft;Ldev/nonamecrackers2/simpleclouds/client/renderer/SimpleCloudsRenderer;Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;FDDDLnet/minecraft/client/renderer/culling/Frustum;)V"))
    private void mic$skipRelocatedAfterLevel(CloudsRenderPipeline pipeline, Minecraft minecraft, SimpleCloudsRenderer renderer,
                                             Matrix4f modelViewMatrix, Matrix4f projectionMatrix, float tickDelta,
                                             double renderX, double renderY, double renderZ, Frustum frustum) {
        // Already drawn at the beforeWeather call site this frame, so it is skipped here.
        if (mic$shouldRelocate(pipeline)) {
            return;
        }

        if (pipeline == CloudsRenderPipeline.SHADER_SUPPORT && RalroZaConfig.voxySimpleCloudsBehindLodShaders()) {
            RenderTarget mainTarget = minecraft.getMainRenderTarget();
            // LOD depth goes into the main framebuffer at its current size, before the afterLevel
            // draw.
            LodDepthForClouds.writeInto(mainTarget.frameBufferId, mainTarget.width, mainTarget.height);
        }
        pipeline.afterLevel(minecraft, renderer, modelViewMatrix, projectionMatrix, tickDelta, renderX, renderY, renderZ, frustum);
    }
}
