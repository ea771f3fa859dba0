/*
 * Per-thread flag marking that sub-level sections are being drawn; the dispatcher mixin sets it
 * and the frustum mixin reads it.
 */
package dev.ralroza.sable_render;

public final class SableRenderState {
    public static final ThreadLocal<Boolean> IN_SUBLEVEL_RENDER =
            ThreadLocal.withInitial(() -> Boolean.FALSE);

    public static boolean inSubLevelRender() {
        return IN_SUBLEVEL_RENDER.get();
    }

    private SableRenderState() {
    }
}
