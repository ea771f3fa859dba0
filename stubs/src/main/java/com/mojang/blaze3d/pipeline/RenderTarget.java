// Stand-in for Minecraft's RenderTarget (host): a framebuffer's id and size; binding and clearing are plain state.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int width;
    public int height;
    public int frameBufferId;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void bindWrite(boolean setViewport) {
    }

    public void unbindWrite() {
    }

    public void clear(boolean clearError) {
    }
}
