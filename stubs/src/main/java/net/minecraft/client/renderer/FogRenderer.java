// Stand-in for Minecraft's FogRenderer (host): setupFog writes RenderSystem's fog range and shape, no rendering.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;

public class FogRenderer {
    public enum FogMode {
        FOG_SKY, FOG_TERRAIN
    }

    public static void setupFog(Camera camera, FogMode fogMode, float renderDistance, boolean thickFog, float partialTick) {
        // Sky fog covers the whole distance; terrain fog closes over the last tenth (4..64 blocks).
        float start = fogMode == FogMode.FOG_SKY ? 0.0F : renderDistance - Math.max(4.0F, Math.min(64.0F, renderDistance / 10.0F));
        RenderSystem.setShaderFogStart(start);
        RenderSystem.setShaderFogEnd(renderDistance);
        RenderSystem.setShaderFogShape(FogShape.CYLINDER);
    }
}
