// Stand-in for Minecraft's GlStateManager (host): the thin wrappers over OpenGL the mod calls.
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL11;

public final class GlStateManager {
    private GlStateManager() {
    }

    public static int _getError() {
        return GL11.glGetError();
    }

    public static void _clearColor(float r, float g, float b, float a) {
        GL11.glClearColor(r, g, b, a);
    }

    public static void _clear(int mask, boolean checkError) {
        GL11.glClear(mask);
        if (checkError) _getError();
    }
}
