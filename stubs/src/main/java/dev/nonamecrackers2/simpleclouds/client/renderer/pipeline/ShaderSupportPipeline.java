// Stand-in for Simple Clouds' ShaderSupportPipeline (partner mod, not available here): depth read before the weather, clouds composited after the level.
package dev.nonamecrackers2.simpleclouds.client.renderer.pipeline;

import dev.nonamecrackers2.simpleclouds.client.renderer.SimpleCloudsRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.client.renderer.culling.Frustum;

import org.joml.Matrix4f;

public class ShaderSupportPipeline implements CloudsRenderPipeline {
    private final PostPass composite = new PostPass(Minecraft.getInstance().getMainRenderTarget());

    /** A shader pack draws the sky itself, so this pipeline adds nothing after it. */
    public void afterSky(Minecraft mc, SimpleCloudsRenderer renderer, Matrix4f modelView, Matrix4f projection,
                         float partialTick, double camX, double camY, double camZ, Frustum frustum) {
    }

    @Override
    public void beforeWeather(Minecraft mc, SimpleCloudsRenderer renderer, Matrix4f modelView, Matrix4f projection,
                              float partialTick, double camX, double camY, double camZ, Frustum frustum) {
        renderer._copyDepthSafe(mc.getMainRenderTarget());
    }

    @Override
    public void afterLevel(Minecraft mc, SimpleCloudsRenderer renderer, Matrix4f modelView, Matrix4f projection,
                           float partialTick, double camX, double camY, double camZ, Frustum frustum) {
        renderer.draw(partialTick);
        composite.process(partialTick);
    }
}
