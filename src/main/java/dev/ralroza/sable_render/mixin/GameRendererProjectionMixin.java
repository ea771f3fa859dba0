/*
 * When the config option is on, swaps the projection matrix returned by GameRenderer for a copy
 * whose far plane is infinite, so the original object is never edited.
 */
package dev.ralroza.sable_render.mixin;

import dev.ralroza.core.RalroZaConfig;

import net.minecraft.client.renderer.GameRenderer;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GameRenderer.class)
public abstract class GameRendererProjectionMixin {
    @Inject(method = "getProjectionMatrix", at = @At("RETURN"), cancellable = true)
    private void mic$extendGlobalFarPlane(double fov, CallbackInfoReturnable<Matrix4f> cir) {
        if (!RalroZaConfig.sableRenderExtendGlobalFarPlane()) return;
        Matrix4f proj = new Matrix4f(cir.getReturnValue());
        // Orthographic projections are left untouched
        if (Math.abs(proj.m33() - 1.0F) < 0.01F) return;
        // Move the far plane to infinity, keeping the existing near plane
        if (Math.abs(proj.m22()) < 0.1F) {
            proj.m22(0.0F);
        } else {
            // For a standard perspective matrix, m32/(m22-1) recovers the near distance. Near 0.05
            // and far 1000 give m22 of about -1.0001 and m32 of about -0.1, so near comes out as
            // 0.05 and the new m32 is -0.1.
            float near = proj.m32() / (proj.m22() - 1.0F);
            proj.m22(-1.0F);
            proj.m32(-2.0F * near);
        }
        cir.setReturnValue(proj);
    }
}
