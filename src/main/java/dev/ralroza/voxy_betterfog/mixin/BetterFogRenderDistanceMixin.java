package dev.ralroza.voxy_betterfog.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.ralroza.voxy_betterfog.BetterFogBridge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Hands Better Fog's read of the render distance in {@code BetterFogProcedure#setFog} through
 * {@link BetterFogBridge}, so the fog it places relative to that distance reaches Voxy's LOD.
 */
@Mixin(targets = "net.cloud.betterfog.BetterFogProcedure", remap = false)
public abstract class BetterFogRenderDistanceMixin {
    @ModifyExpressionValue(method = "setFog(Lcom/mojang/blaze3d/shaders/FogShape;FFLjava/util/Map;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Options;getEffectiveRenderDistance()I"), require = 0)
    private static int voxyBetterFog$extendRenderDistance(int vanillaChunks) {
        return BetterFogBridge.extendedRenderDistanceChunks(vanillaChunks);
    }
}
