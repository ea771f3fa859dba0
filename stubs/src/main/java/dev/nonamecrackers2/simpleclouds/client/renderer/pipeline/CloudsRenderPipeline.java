// Stand-in for Simple Clouds' CloudsRenderPipeline (partner mod, not available here): where in the frame the clouds are drawn.
package dev.nonamecrackers2.simpleclouds.client.renderer.pipeline;

import dev.nonamecrackers2.simpleclouds.client.renderer.SimpleCloudsRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;

import org.joml.Matrix4f;

public interface CloudsRenderPipeline {
    /** Clouds drawn before the weather, over the finished terrain. */
    CloudsRenderPipeline DEFAULT = new CloudsRenderPipeline() {
        @Override
        public void beforeWeather(Minecraft mc, SimpleCloudsRenderer renderer, Matrix4f modelView, Matrix4f projection,
                                  float partialTick, double camX, double camY, double camZ, Frustum frustum) {
            renderer.draw(partialTick);
        }

        @Override
        public void afterLevel(Minecraft mc, SimpleCloudsRenderer renderer, Matrix4f modelView, Matrix4f projection,
                               float partialTick, double camX, double camY, double camZ, Frustum frustum) {
        }
    };
    ShaderSupportPipeline SHADER_SUPPORT = new ShaderSupportPipeline();

    void beforeWeather(Minecraft mc, SimpleCloudsRenderer renderer, Matrix4f modelView, Matrix4f projection,
                       float partialTick, double camX, double camY, double camZ, Frustum frustum);

    void afterLevel(Minecraft mc, SimpleCloudsRenderer renderer, Matrix4f modelView, Matrix4f projection,
                    float partialTick, double camX, double camY, double camZ, Frustum frustum);
}
