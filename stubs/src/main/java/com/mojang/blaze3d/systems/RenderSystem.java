// Stand-in for Minecraft's RenderSystem (host): shader fog and depth state kept in plain fields, no rendering.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.shaders.FogShape;

import org.lwjgl.opengl.GL11;

public final class RenderSystem {
    private static float fogStart;
    private static float fogEnd = 1.0F;
    private static final float[] fogColor = {0.0F, 0.0F, 0.0F, 0.0F};
    private static FogShape fogShape = FogShape.SPHERE;
    /**
     * These fields are only stored here; Minecraft's RenderSystem sends the depth mask and depth
     * test to OpenGL through GlStateManager and has no public depthMask or depthTest fields.
     */
    public static boolean depthMask = true;
    public static boolean depthTest;

    private RenderSystem() {
    }

    public static float getShaderFogStart() {
        return fogStart;
    }

    public static void setShaderFogStart(float start) {
        fogStart = start;
    }

    public static float getShaderFogEnd() {
        return fogEnd;
    }

    public static void setShaderFogEnd(float end) {
        fogEnd = end;
    }

    public static float[] getShaderFogColor() {
        return fogColor;
    }

    public static void setShaderFogColor(float r, float g, float b, float a) {
        fogColor[0] = r;
        fogColor[1] = g;
        fogColor[2] = b;
        fogColor[3] = a;
    }

    public static FogShape getShaderFogShape() {
        return fogShape;
    }

    public static void setShaderFogShape(FogShape shape) {
        fogShape = shape;
    }

    public static void depthMask(boolean flag) {
        depthMask = flag;
    }

    /** Goes to OpenGL, where the game keeps the depth function. */
    public static void depthFunc(int func) {
        GL11.glDepthFunc(func);
    }

    public static void enableDepthTest() {
        depthTest = true;
    }
}
