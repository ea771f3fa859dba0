package dev.ralroza;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

/** One hidden GLFW window with a current OpenGL context per JVM (Xvfb + Mesa llvmpipe in CI). */
public final class GlTestContext {
    private static boolean ready;

    public static synchronized void ensure() {
        if (ready) {
            return;
        }
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start; run under xvfb-run -a");
        }
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        long window = GLFW.glfwCreateWindow(64, 64, "test", 0L, 0L);
        if (window == 0L) {
            throw new IllegalStateException("no OpenGL context");
        }
        GLFW.glfwMakeContextCurrent(window);
        GL.createCapabilities();
        ready = true;
    }

    private GlTestContext() {
    }
}
