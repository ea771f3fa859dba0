package dev.ralroza.voxy_simpleclouds.mixin;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.ralroza.voxy_simpleclouds.VoxySimpleCloudsPatch;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostPass;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Colour-only fullscreen-pass clear: while the main depth is being preserved,
 * a clear of the main render target clears only its colour and leaves the
 * depth buffer intact. Every other clear is untouched.
 */
@Mixin(PostPass.class)
public abstract class PostPassMainDepthMixin {

    /**
     * With require = 0, a missing call site leaves this pass unpatched instead of failing the
     * mixin. The test compares identity, so only the main render target itself gets the
     * colour-only clear.
     */
    @Redirect(
            method = "process",
            at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/pipeline/RenderTarget;clear(Z)V"),
            require = 0)
    private void mic$clearColourOnly(RenderTarget target, boolean onError) {
        if (VoxySimpleCloudsPatch.preservingMainDepth() && target == Minecraft.getInstance().getMainRenderTarget()) {
            // The target must be bound before the raw GL clear, or the clear would hit whatever
            // framebuffer is currently bound.
            target.bindWrite(true);
            GlStateManager._clearColor(0f, 0f, 0f, 0f);
            // Only the colour bit is cleared, so the main depth buffer survives this pass.
            GlStateManager._clear(org.lwjgl.opengl.GL11.GL_COLOR_BUFFER_BIT, onError);
            target.unbindWrite();
        } else {
            target.clear(onError);
        }
    }

    /**
     * Keeps the fullscreen pass from writing depth while the main depth is
     * being preserved.
     */
    @Inject(method = "process", at = @At("HEAD"), require = 0)
    private void mic$holdDepthWrites(float frameTime, CallbackInfo ci) {
        if (VoxySimpleCloudsPatch.preservingMainDepth()) {
            RenderSystem.depthMask(false);
        }
    }

    /**
     * This pairs with the HEAD injection through the same flag. The flag must not change during
     * process, or the depth mask is left false or set true unpaired.
     */
    @Inject(method = "process", at = @At("TAIL"), require = 0)
    private void mic$releaseDepthWrites(float frameTime, CallbackInfo ci) {
        if (VoxySimpleCloudsPatch.preservingMainDepth()) {
            RenderSystem.depthMask(true);
        }
    }
}
