package dev.ralroza.voxy_lodfog.mixin;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.ralroza.voxy_lodfog.LodFogBridge;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.FogRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FogRenderer.class)
public abstract class FogRendererShapeMixin {
    /**
     * After the whole fog setup, switch terrain fog to SPHERE so it fogs by
     * straight-line distance, like Voxy's LOD fog. Only terrain fog is touched,
     * and only while LOD fog is enabled; `require = 0` leaves it inert if the
     * method ever moves.
     */
    @Inject(method = "setupFog", at = @At("TAIL"), require = 0)
    private static void voxyLodFog$matchFogShapeToVoxy(Camera camera, FogRenderer.FogMode fogMode,
            float renderDistance, boolean thickFog, float partialTick, CallbackInfo ci) {
        // At TAIL this overrides whatever shape setupFog chose. Non-terrain fog, or LOD fog
        // switched off, keeps vanilla's shape.
        if (fogMode == FogRenderer.FogMode.FOG_TERRAIN && LodFogBridge.shouldFogLod()) {
            RenderSystem.setShaderFogShape(FogShape.SPHERE);
        }
    }
}
