// Stand-in for Voxy's GlTexture (partner mod, not available here): a 2D texture with fixed-size storage.
package me.cortex.voxy.client.core.gl;

import org.lwjgl.opengl.GL42C;

public class GlTexture {
    public final int id = GL42C.glGenTextures();

    public GlTexture(int internalFormat, int width, int height) {
        GL42C.glBindTexture(GL42C.GL_TEXTURE_2D, id);
        GL42C.glTexStorage2D(GL42C.GL_TEXTURE_2D, 1, internalFormat, width, height);
        GL42C.glTexParameteri(GL42C.GL_TEXTURE_2D, GL42C.GL_TEXTURE_MIN_FILTER, GL42C.GL_NEAREST);
        GL42C.glTexParameteri(GL42C.GL_TEXTURE_2D, GL42C.GL_TEXTURE_MAG_FILTER, GL42C.GL_NEAREST);
    }

    public void free() {
        GL42C.glDeleteTextures(id);
    }
}
