// Stand-in for Voxy's Viewport (partner mod, not available here): the frame's size and matrices.
package me.cortex.voxy.client.core.rendering;

import org.joml.Matrix4f;

public class Viewport<A> {
    public int width;
    public int height;
    public final Matrix4f vanillaProjection = new Matrix4f();
    /** Voxy's own projection, the one its LOD depth is written with. */
    public final Matrix4f projection = new Matrix4f();
    public final Matrix4f modelView = new Matrix4f();
}
