// Stand-in for Simple Clouds' SimpleCloudsRenderer (partner mod, not available here): runs the pipeline the event settles on; draws are recorded, not rendered.
package dev.nonamecrackers2.simpleclouds.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.nonamecrackers2.simpleclouds.client.event.impl.DetermineCloudRenderPipelineEvent;
import dev.nonamecrackers2.simpleclouds.client.renderer.pipeline.CloudsRenderPipeline;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Test imitation of Simple Clouds' renderer. The constructor posts
 * DetermineCloudRenderPipelineEvent with its own pick, which is shader support when Iris is loaded
 * with a pack in use. It keeps a listener's override, else that pick, and both render hooks hand
 * off to the pipeline. Simple Clouds renders the clouds; here draw and the atmospheric layer only
 * add a Draw with the current fog start, fog end and colour to draws.
 */
public class SimpleCloudsRenderer {
    public final List<Draw> draws = new ArrayList<>();
    private final CloudsRenderPipeline pipeline;
    private final AtmosphericCloudRenderer atmosphericCloudRenderer = new AtmosphericCloudRenderer();
    private FloatBuffer sceneDepth = BufferUtils.createFloatBuffer(0);

    public SimpleCloudsRenderer() {
        boolean shaders = ModList.get().isLoaded("iris") && IrisApi.getInstance().isShaderPackInUse();
        DetermineCloudRenderPipelineEvent event = NeoForge.EVENT_BUS.post(new DetermineCloudRenderPipelineEvent(
                shaders ? CloudsRenderPipeline.SHADER_SUPPORT : CloudsRenderPipeline.DEFAULT));
        pipeline = event.getOverridenPipeline() != null ? event.getOverridenPipeline() : event.getRenderPipeline();
    }

    public void renderBeforeWeather(Matrix4f modelView, Matrix4f projection, float partialTick,
                                    double camX, double camY, double camZ, Frustum frustum) {
        pipeline.beforeWeather(Minecraft.getInstance(), this, modelView, projection, partialTick, camX, camY, camZ, frustum);
    }

    public void renderAfterLevel(Matrix4f modelView, Matrix4f projection, float partialTick,
                                 double camX, double camY, double camZ, Frustum frustum) {
        pipeline.afterLevel(Minecraft.getInstance(), this, modelView, projection, partialTick, camX, camY, camZ, frustum);
    }

    /** Reads the main target's depth for the cloud pass; false when GL reports an error for the read. */
    public boolean _copyDepthSafe(RenderTarget from) {
        GlStateManager._getError(); // an error queued before the copy is not the copy's
        if (sceneDepth.capacity() < from.width * from.height) {
            sceneDepth = BufferUtils.createFloatBuffer(from.width * from.height);
        }
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, from.frameBufferId);
        GL11.glReadPixels(0, 0, from.width, from.height, GL11.GL_DEPTH_COMPONENT, GL11.GL_FLOAT, sceneDepth);
        return GlStateManager._getError() == 0;
    }

    /** The clouds' colour: white lit by the sky, halfway toward the fog colour. */
    public float[] getCloudColor(float partialTick) {
        float[] fog = RenderSystem.getShaderFogColor();
        return new float[] {(1 + fog[0]) / 2, (1 + fog[1]) / 2, (1 + fog[2]) / 2};
    }

    public AtmosphericCloudRenderer getAtmosphericCloudRenderer() {
        return atmosphericCloudRenderer;
    }

    public void draw(float partialTick) {
        draws.add(new Draw("clouds", RenderSystem.getShaderFogStart(), RenderSystem.getShaderFogEnd(), getCloudColor(partialTick)));
    }

    public record Draw(String what, float fogStart, float fogEnd, float[] colour) {
    }

    /** The thin far cloud layer drawn with the sky. */
    public class AtmosphericCloudRenderer {
        public void render(PoseStack stack, Matrix4f projection, float partialTick, double camX, double camY, double camZ,
                           float r, float g, float b) {
            draws.add(new Draw("atmospheric", RenderSystem.getShaderFogStart(), RenderSystem.getShaderFogEnd(), new float[] {r, g, b}));
        }
    }
}
