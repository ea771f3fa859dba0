/*
 * Injects at the head of the SHADER_SUPPORT pipeline's afterSky step to draw SimpleClouds'
 * atmospheric cloud layer there, but only when both the RalroZa behind-LOD option and
 * SimpleClouds' own atmospheric clouds option are on. It builds a fresh pose stack from the
 * model-view matrix and renders with this frame's cloud colour, then rebinds the main render
 * target so the rest of the sky stage draws into it.
 */
package dev.ralroza.voxy_simpleclouds.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.ralroza.core.RalroZaConfig;
import dev.nonamecrackers2.simpleclouds.client.renderer.SimpleCloudsRenderer;
import dev.nonamecrackers2.simpleclouds.client.renderer.pipeline.ShaderSupportPipeline;
import dev.nonamecrackers2.simpleclouds.common.config.SimpleCloudsConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws the atmospheric clouds after the sky for the {@code SHADER_SUPPORT}
 * pipeline when clouds behind LODs and atmospheric clouds are both enabled.
 */
@Mixin(ShaderSupportPipeline.class)
public abstract class ShaderSupportPipelineMixin {

    @Inject(method = "afterSky", at = @At("HEAD"))
    private void mic$restoreAtmosphericClouds(Minecraft mc, SimpleCloudsRenderer renderer, Matrix4f modelViewMatrix,
                                              Matrix4f projectionMatrix, float tickDelta, double cameraX, double cameraY,
                                              double cameraZ, Frustum frustum, CallbackInfo ci) {
        // If either option is off, the method returns before drawing anything, and afterSky runs
        // as it would without this mixin.
        if (!RalroZaConfig.voxySimpleCloudsBehindLod()) return;
        if (!SimpleCloudsConfig.CLIENT.atmosphericClouds.get()) return;
        float[] cloudColor = renderer.getCloudColor(tickDelta);
        // A new stack starts at identity, so multiplying in the model-view matrix leaves that
        // matrix as its top pose.
        PoseStack stack = new PoseStack();
        stack.mulPose(modelViewMatrix);
        // Rebind the main target afterwards for the rest of the sky stage.
        renderer.getAtmosphericCloudRenderer().render(stack, projectionMatrix, tickDelta,
                cameraX, cameraY, cameraZ,
                cloudColor[0], cloudColor[1], cloudColor[2]);
        mc.getMainRenderTarget().bindWrite(false);
    }
}
