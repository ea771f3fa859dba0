// Stand-in for Better Fog's BetterFogProcedure (partner mod, not available here): places the fog and paints its colour.
package net.cloud.betterfog;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;

import net.cloud.betterfog.client.BetterFogClient;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.ViewportEvent;

public class BetterFogProcedure {
    /** Start and end are fractions of the render distance; "event" in the dependencies is the colour event, if any. */
    public static void setFog(FogShape shape, float start, float end, Map<String, Object> dependencies) {
        float blocks = Minecraft.getInstance().options.getEffectiveRenderDistance() * 16f;
        RenderSystem.setShaderFogStart(start * blocks);
        RenderSystem.setShaderFogEnd(end * blocks);
        RenderSystem.setShaderFogShape(shape);
        int c = BetterFogClient.fogColour;
        float r = (c >> 16 & 255) / 255f, g = (c >> 8 & 255) / 255f, b = (c & 255) / 255f;
        if (dependencies.get("event") instanceof ViewportEvent.ComputeFogColor event) {
            event.setRed(r);
            event.setGreen(g);
            event.setBlue(b);
        }
        RenderSystem.setShaderFogColor(r, g, b, 1f);
    }
}
