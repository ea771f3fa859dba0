/*
 * Checks that, with an Iris pack on, IrisVoxyRenderPipeline.finish offers its LOD depth and the
 * next SimpleCloudsRenderer.renderAfterLevel blits it into the main target's depth before the
 * clouds draw, then restores every GL state it touched. The stub clouds record GL state and read
 * one depth pixel instead of drawing. depthAfterClouds clears the main depth to 1, runs one pass
 * and returns that pixel, so any value other than 1 came from a blit in that pass. The finally
 * block resets GL and the main render target, which other tests share.
 */
package dev.ralroza.voxy_iris;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.pipeline.RenderTarget;

import dev.nonamecrackers2.simpleclouds.client.renderer.SimpleCloudsRenderer;
import dev.ralroza.GlTestContext;
import dev.ralroza.TestMod;
import dev.ralroza.core.RalroZaConfig;

import me.cortex.voxy.client.core.IrisVoxyRenderPipeline;
import me.cortex.voxy.client.core.rendering.Viewport;
import me.cortex.voxy.client.core.rendering.post.FullscreenBlit;
import me.cortex.voxy.client.core.rendering.util.DepthFramebuffer;
import me.cortex.voxy.client.iris.IrisVoxyRenderPipelineData;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.Minecraft;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL33;

/** J8: under a shader pack, the LOD depth Voxy offers reaches the clouds' depth test, leaving GL state as it was. */
class LodDepthForCloudsTest {
    /**
     * Bindings and switches that can each be read with a single glGetInteger; glState adds 10 more
     * slots after them.
     */
    private static final int[] STATE = {GL30.GL_DRAW_FRAMEBUFFER_BINDING, GL30.GL_READ_FRAMEBUFFER_BINDING,
            GL30.GL_CURRENT_PROGRAM, GL30.GL_VERTEX_ARRAY_BINDING, GL30.GL_ACTIVE_TEXTURE, GL11.GL_DEPTH_TEST,
            GL11.GL_STENCIL_TEST, GL11.GL_SCISSOR_TEST, GL11.GL_DEPTH_FUNC, GL11.GL_DEPTH_WRITEMASK};

    private static int[] glState() {
        // The extra slots hold the 2D texture and sampler on unit 0, the four colour-mask flags
        // and the four viewport values.
        int[] state = new int[STATE.length + 10];
        for (int i = 0; i < STATE.length; i++) state[i] = GL11.glGetInteger(STATE[i]);
        // The active unit is saved and put back, so reading unit 0 does not change the state being
        // recorded.
        int unit = GL11.glGetInteger(GL30.GL_ACTIVE_TEXTURE);
        GL30.glActiveTexture(GL30.GL_TEXTURE0);
        state[STATE.length] = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        state[STATE.length + 1] = GL11.glGetInteger(GL33.GL_SAMPLER_BINDING);
        GL30.glActiveTexture(unit);
        int[] four = new int[4];
        GL11.glGetIntegerv(GL11.GL_COLOR_WRITEMASK, four);
        System.arraycopy(four, 0, state, STATE.length + 2, 4);
        GL11.glGetIntegerv(GL11.GL_VIEWPORT, four);
        System.arraycopy(four, 0, state, STATE.length + 6, 4);
        return state;
    }

    private static void clearDepth(DepthFramebuffer fb, double depth) {
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, fb.framebuffer);
        // glClear obeys the depth write mask, so without this a state that turned writes off would
        // make the clear do nothing.
        GL11.glDepthMask(true);
        GL11.glClearDepth(depth);
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
    }

    /**
     * Filled by the stub draw and read once renderAfterLevel returns.
     */
    private static int[] stateAtDraw;
    private static final float[] DEPTH_AT_DRAW = new float[1];

    /** Clouds that, in place of drawing, note the GL state and the main depth their draw meets. */
    private static SimpleCloudsRenderer clouds(DepthFramebuffer main) {
        return new SimpleCloudsRenderer() {
            @Override
            public void draw(float partialTick) {
                stateAtDraw = glState();
                GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, main.framebuffer);
                // Pixel (1, 1) lies inside the 4×4 target and also inside the 1,1,2,2 viewport
                // that oddGlState sets.
                GL11.glReadPixels(1, 1, 1, 1, GL11.GL_DEPTH_COMPONENT, GL11.GL_FLOAT, DEPTH_AT_DRAW);
            }
        };
    }

    private static float depthAfterClouds(SimpleCloudsRenderer clouds, DepthFramebuffer main, boolean oddState) {
        clearDepth(main, 1.0);
        int[] before = oddState ? oddGlState(main) : null;
        clouds.renderAfterLevel(new Matrix4f(), new Matrix4f(), 0f, 0, 0, 0, null);
        // Only the odd-state pass compares state, because only there is a before snapshot taken
        // right ahead of the blit.
        if (oddState) assertArrayEquals(before, stateAtDraw);
        return DEPTH_AT_DRAW[0];
    }

    /** Sets every state the blit touches away from what it needs, and answers it. */
    private static int[] oddGlState(DepthFramebuffer main) {
        // Each value differs from what a depth blit would use, so any state the blit leaves
        // changed shows up as a mismatch at draw time.
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, 0);
        new FullscreenBlit("voxy:post/depth_transform.frag").bind();
        GL30.glActiveTexture(GL30.GL_TEXTURE0);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, main.getDepthTex().id);
        GL33.glBindSampler(0, GL33.glGenSamplers());
        GL30.glActiveTexture(GL30.GL_TEXTURE3);
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glEnable(GL11.GL_STENCIL_TEST);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDepthFunc(GL11.GL_GREATER);
        GL11.glDepthMask(false);
        GL11.glColorMask(true, false, true, false);
        GL11.glViewport(1, 1, 2, 2);
        return glState();
    }

    private static void resetGlState() {
        // Back to GL defaults, with a 64×64 viewport, so later tests on the same context start
        // clean.
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
        GL30.glUseProgram(0);
        GL30.glBindVertexArray(0);
        GL30.glActiveTexture(GL30.GL_TEXTURE0);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
        GL33.glBindSampler(0, 0);
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        GL11.glDisable(GL11.GL_STENCIL_TEST);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDepthFunc(GL11.GL_LESS);
        GL11.glDepthMask(true);
        GL11.glColorMask(true, true, true, true);
        GL11.glViewport(0, 0, 64, 64);
    }

    @Test
    void lodDepthIsWrittenForTheCloudPassUnderShaders() {
        GlTestContext.ensure();
        TestMod.load();
        IrisApi.getInstance().setShadersEnabledAndApply(true);
        RenderTarget target = Minecraft.getInstance().getMainRenderTarget();
        try {
            IrisVoxyRenderPipelineData data = new IrisVoxyRenderPipelineData();
            IrisVoxyRenderPipeline voxy = new IrisVoxyRenderPipeline(data);
            voxy.fbTranslucent.resize(4, 4);
            clearDepth(voxy.fbTranslucent, 0.9); // LOD terrain everywhere, at 0.9 in Voxy's projection
            DepthFramebuffer main = new DepthFramebuffer();
            main.resize(4, 4);
            // The main render target now points at the 4×4 depth framebuffer, so the blit writes
            // where the stub reads.
            target.frameBufferId = main.framebuffer;
            target.width = target.height = 4;
            Viewport<?> viewport = new Viewport<>();
            viewport.width = viewport.height = 4;
            viewport.vanillaProjection.scaling(1f, 1f, 0.5f); // vanilla depth range: 0.9 becomes 0.7
            // The camera's model-view cancels out only as projection x model-view (0.9 would become 0.6
            // without it, 0.8 as model-view x projection).
            viewport.modelView.translation(0f, 0f, 0.4f);
            SimpleCloudsRenderer clouds = clouds(main);

            // Voxy writes vanilla depth itself at full size: nothing offered.
            data.renderToVanillaDepth = true;
            // Full size with renderToVanillaDepth set: the main depth stays at its cleared 1.
            voxy.finish(viewport, 0, 4, 4);
            assertEquals(1f, depthAfterClouds(clouds, main, false));
            // A scaled source is offered, and blitted once, by the next cloud pass.
            voxy.finish(viewport, 0, 2, 2);
            // The second pass reads 1 again, so one offer is used up by one cloud pass.
            assertEquals(0.7f, depthAfterClouds(clouds, main, true), 1e-5f);
            assertEquals(1f, depthAfterClouds(clouds, main, false));
            // The setting is off only during finish and back on for the cloud pass, so the
            // decision is made when finish runs.
            RalroZaConfig.setVoxySimpleCloudsBehindLodShaders(false);
            voxy.finish(viewport, 0, 2, 2);
            RalroZaConfig.setVoxySimpleCloudsBehindLodShaders(true);
            assertEquals(1f, depthAfterClouds(clouds, main, false));
            // Offered again, then freed: withdrawn.
            data.renderToVanillaDepth = false;
            // With renderToVanillaDepth off, even a full-size finish makes an offer.
            voxy.finish(viewport, 0, 4, 4);
            voxy.free();
            assertEquals(1f, depthAfterClouds(clouds, main, false));
        } finally {
            resetGlState();
            IrisApi.getInstance().setShadersEnabledAndApply(false);
            // The main target goes back to framebuffer 0 at 854×480.
            target.frameBufferId = 0;
            target.width = 854;
            target.height = 480;
        }
    }
}
