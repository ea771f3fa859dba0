// Stand-in for Voxy's DepthFramebuffer (partner mod, not available here): a framebuffer with one depth texture.
package me.cortex.voxy.client.core.rendering.util;

import me.cortex.voxy.client.core.gl.GlTexture;

import org.lwjgl.opengl.GL30C;

public class DepthFramebuffer {
    public final int framebuffer = GL30C.glGenFramebuffers();
    private GlTexture depthTex;

    /** (Re)allocates the depth texture at this size. */
    public void resize(int width, int height) {
        if (depthTex != null) depthTex.free();
        depthTex = new GlTexture(GL30C.GL_DEPTH_COMPONENT32F, width, height);
        GL30C.glBindFramebuffer(GL30C.GL_FRAMEBUFFER, framebuffer);
        GL30C.glFramebufferTexture2D(GL30C.GL_FRAMEBUFFER, GL30C.GL_DEPTH_ATTACHMENT, GL30C.GL_TEXTURE_2D, depthTex.id, 0);
        GL30C.glDrawBuffer(GL30C.GL_NONE);
        GL30C.glReadBuffer(GL30C.GL_NONE);
    }

    public GlTexture getDepthTex() {
        return depthTex;
    }

    public void free() {
        if (depthTex != null) depthTex.free();
        GL30C.glDeleteFramebuffers(framebuffer);
    }
}
