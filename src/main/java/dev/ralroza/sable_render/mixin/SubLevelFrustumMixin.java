/*
 * Makes Frustum report every box and cube as visible while the current thread is rendering
 * sub-levels, so no sub-level geometry is culled there. Outside that window, both checks run
 * unchanged.
 */
package dev.ralroza.sable_render.mixin;

import dev.ralroza.sable_render.SableRenderState;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Frustum.class, priority = 1500)
public abstract class SubLevelFrustumMixin {
    @Inject(method = "isVisible", at = @At("HEAD"), cancellable = true)
    private void mic$alwaysVisible(AABB box, CallbackInfoReturnable<Boolean> cir) {
        // Returning true at HEAD cancels the original test, so none of its plane checks run.
        if (SableRenderState.inSubLevelRender()) cir.setReturnValue(true);
    }

    @Inject(method = "cubeInFrustum", at = @At("HEAD"), cancellable = true)
    private void mic$cubeAlwaysVisible(double minX, double minY, double minZ,
                                       double maxX, double maxY, double maxZ, CallbackInfoReturnable<Boolean> cir) {
        if (SableRenderState.inSubLevelRender()) cir.setReturnValue(true);
    }
}
