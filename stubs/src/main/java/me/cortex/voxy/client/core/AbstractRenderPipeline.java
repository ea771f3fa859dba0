// Stand-in for Voxy's AbstractRenderPipeline (partner mod, not available here): the LOD depth reprojection blit.
package me.cortex.voxy.client.core;

import me.cortex.voxy.client.core.rendering.Viewport;
import me.cortex.voxy.client.core.rendering.post.FullscreenBlit;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL30C;
import org.lwjgl.system.MemoryStack;

public abstract class AbstractRenderPipeline {
    /**
     * Writes the LOD depth in depthTex (Voxy's projection) into framebuffer's depth, reprojected by transform
     * (a projection times model-view); depth test and function are the caller's.
     */
    protected static void transformBlitDepth(FullscreenBlit blit, int depthTex, int framebuffer, Viewport<?> viewport, Matrix4f transform) {
        GL30C.glBindFramebuffer(GL30C.GL_FRAMEBUFFER, framebuffer);
        GL30C.glEnable(GL30C.GL_DEPTH_TEST);
        GL30C.glActiveTexture(GL30C.GL_TEXTURE0);
        GL30C.glBindTexture(GL30C.GL_TEXTURE_2D, depthTex);
        blit.bind();
        try (MemoryStack stack = MemoryStack.stackPush()) {
            Matrix4f lodToWorld = new Matrix4f(viewport.projection).mul(viewport.modelView).invert();
            GL30C.glUniformMatrix4fv(1, false, lodToWorld.get(stack.mallocFloat(16)));
            GL30C.glUniformMatrix4fv(2, false, transform.get(stack.mallocFloat(16)));
        }
        blit.blit();
    }
}
