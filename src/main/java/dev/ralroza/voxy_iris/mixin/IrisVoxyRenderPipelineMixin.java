package dev.ralroza.voxy_iris.mixin;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.logging.LogUtils;

import dev.ralroza.core.RalroZaConfig;
import dev.ralroza.voxy_iris.LodDepthForClouds;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import me.cortex.voxy.client.core.AbstractRenderPipeline;
import me.cortex.voxy.client.core.IrisVoxyRenderPipeline;
import me.cortex.voxy.client.core.rendering.Viewport;
import me.cortex.voxy.client.core.rendering.post.FullscreenBlit;
import me.cortex.voxy.client.core.rendering.util.DepthFramebuffer;
import me.cortex.voxy.client.iris.IrisVoxyRenderPipelineData;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL33;
import org.lwjgl.system.MemoryStack;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets clouds render behind LOD terrain when rendering with Voxy and Iris.
 *
 * <p>When Voxy does not write its LOD depth into the vanilla depth buffer itself, this pipeline is offered
 * to {@link LodDepthForClouds}, and the LOD depth is later blitted via
 * {@code AbstractRenderPipeline.transformBlitDepth} into the framebuffer the cloud pass hands in.
 */
@Mixin(value = IrisVoxyRenderPipeline.class)
public abstract class IrisVoxyRenderPipelineMixin implements LodDepthForClouds.Source {
    @Shadow @Final private FullscreenBlit depthBlit;
    @Shadow @Final public DepthFramebuffer fbTranslucent;
    @Shadow @Final private IrisVoxyRenderPipelineData data;

    @Unique private static final Logger MIC_LOGGER = LogUtils.getLogger();
    // Resolved once; stays null if the method could not be found
    @Unique private static volatile Method MIC_BLIT_METHOD;
    /**
     * Set after a failed lookup, so reflection and the warning are not retried every frame.
     */
    @Unique private static volatile boolean MIC_BLIT_UNAVAILABLE;
    /**
     * Shared by the success and failure paths, so only the first outcome is ever logged.
     */
    @Unique private static boolean MIC_LOGGED;

    /**
     * Viewport captured in finish for the later blit, and cleared on free.
     */
    @Unique private Viewport<?> mic$viewport;

    @Unique
    private static Method mic$blitMethod() {
        Method m = MIC_BLIT_METHOD;
        if (m == null && !MIC_BLIT_UNAVAILABLE) {
            try {
                m = AbstractRenderPipeline.class.getDeclaredMethod("transformBlitDepth", FullscreenBlit.class, int.class, int.class, Viewport.class, Matrix4f.class);
                // Lets this call a method that may not be public.
                m.setAccessible(true);
                MIC_BLIT_METHOD = m;
            } catch (Throwable t) { // Voxy changed or removed the method.
                MIC_BLIT_UNAVAILABLE = true;
                MIC_LOGGER.warn("[Voxy x Simple Clouds] could not resolve transformBlitDepth; clouds-behind-LOD under shaders disabled.", t);
            }
        }
        return m;
    }

    // If Voxy already writes its depth into vanilla depth at full size, or the feature is off or unavailable,
    // nothing is offered; otherwise this pipeline is offered for the cloud pass.
    @Inject(method = "finish", at = @At("HEAD"))
    private void mic$offerLodDepthForClouds(Viewport<?> viewport, int sourceFrameBuffer, int srcWidth, int srcHeight, CallbackInfo ci) {
        // Voxy fills vanilla depth itself only when it renders to vanilla depth at full size. For
        // example, a 1920x1080 source into a 1920x1080 viewport offers nothing, while a scaled
        // 960x540 source is still offered.
        boolean voxyWritesIt = this.data.renderToVanillaDepth && srcWidth == viewport.width && srcHeight == viewport.height;
        if (voxyWritesIt || !RalroZaConfig.voxySimpleCloudsBehindLodShaders() || mic$blitMethod() == null) {
            // Withdraw here so an offer left from an earlier frame is not blitted with stale
            // state.
            LodDepthForClouds.withdraw(this);
            return;
        }
        // Stored before offering, so a pending source always has a viewport until free clears it.
        this.mic$viewport = viewport;
        LodDepthForClouds.offer(this);
    }

    // The pipeline is being freed; it must not be blitted from afterwards.
    @Inject(method = "free", at = @At("HEAD"))
    private void mic$withdrawOnFree(CallbackInfo ci) {
        LodDepthForClouds.withdraw(this);
        this.mic$viewport = null;
    }

    // Blit the LOD terrain depth into the given framebuffer, restoring the GL state it touches.
    @Override
    public void mic$blitLodDepthInto(int framebuffer, int width, int height) {
        Viewport<?> viewport = this.mic$viewport;
        Method blit = mic$blitMethod();
        // After free, with no resolved method, or with no depth texture, nothing is done and GL
        // state is left untouched.
        if (viewport == null || blit == null || this.fbTranslucent.getDepthTex() == null) {
            return;
        }

        try (MemoryStack stack = MemoryStack.stackPush()) {
            int drawFb = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
            int readFb = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
            int program = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
            int vertexArray = GL11.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING);
            int activeTexture = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
            // Texture and sampler bindings belong to a unit, so unit 0 is selected before they are
            // read.
            GL13.glActiveTexture(GL13.GL_TEXTURE0);
            int texture0 = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
            int sampler0 = GL11.glGetInteger(GL33.GL_SAMPLER_BINDING);
            boolean depthTest = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
            boolean stencilTest = GL11.glIsEnabled(GL11.GL_STENCIL_TEST);
            boolean scissorTest = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
            int depthFunc = GL11.glGetInteger(GL11.GL_DEPTH_FUNC);
            boolean depthMask = GL11.glGetBoolean(GL11.GL_DEPTH_WRITEMASK);
            // Stack buffers stay valid until the outer try closes, which is after the finally has
            // restored state.
            ByteBuffer colourMask = stack.malloc(4);
            GL11.glGetBooleanv(GL11.GL_COLOR_WRITEMASK, colourMask);
            IntBuffer viewportRect = stack.mallocInt(4);
            GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewportRect);
            try {
                // The blit writes the whole destination depth target
                GL11.glViewport(0, 0, width, height);
                GL11.glDisable(GL11.GL_SCISSOR_TEST);
                // Write depth only, never colour
                GL11.glColorMask(false, false, false, false);
                GL11.glDepthMask(true);
                GL11.glDepthFunc(GL11.GL_LEQUAL);
                // Unbind any sampler object from texture unit 0
                GL33.glBindSampler(0, 0);

                // A null receiver means a static call. The matrix is projection times model-view,
                // built on a copy so the viewport's own projection is not mutated.
                blit.invoke(null, this.depthBlit, this.fbTranslucent.getDepthTex().id, framebuffer, viewport, new Matrix4f(viewport.vanillaProjection).mul(viewport.modelView));
                if (!MIC_LOGGED) {
                    MIC_LOGGED = true;
                    MIC_LOGGER.info("[Voxy x Simple Clouds] adding LOD depth for the cloud pass, after the shaderpack has composited, so clouds render behind LOD terrain under shaders.");
                }
            } catch (Throwable t) {
                if (!MIC_LOGGED) {
                    MIC_LOGGED = true; // no more than once
                    MIC_LOGGER.warn("[Voxy x Simple Clouds] LOD-depth blit failed; clouds will draw over LOD terrain under this shaderpack.", t);
                }
            } finally {
                GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, drawFb);
                GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, readFb);
                GL20.glUseProgram(program);
                GL30.glBindVertexArray(vertexArray);
                // Unit 0 is reselected so its texture and sampler go back to where they were read;
                // the saved active unit is restored after that.
                GL13.glActiveTexture(GL13.GL_TEXTURE0);
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture0);
                GL33.glBindSampler(0, sampler0);
                GL13.glActiveTexture(activeTexture);
                mic$set(GL11.GL_DEPTH_TEST, depthTest);
                mic$set(GL11.GL_STENCIL_TEST, stencilTest);
                mic$set(GL11.GL_SCISSOR_TEST, scissorTest);
                GL11.glDepthFunc(depthFunc);
                GL11.glDepthMask(depthMask);
                GL11.glColorMask(colourMask.get(0) != 0, colourMask.get(1) != 0, colourMask.get(2) != 0, colourMask.get(3) != 0);
                GL11.glViewport(viewportRect.get(0), viewportRect.get(1), viewportRect.get(2), viewportRect.get(3));
                // The blit changed buffer bindings behind vanilla's cache
                BufferUploader.invalidate();
            }
        }
    }

    /**
     * Restores a capability to its saved on or off state.
     */
    @Unique
    private static void mic$set(int capability, boolean enabled) {
        if (enabled) {
            GL11.glEnable(capability);
        } else {
            GL11.glDisable(capability);
        }
    }
}
