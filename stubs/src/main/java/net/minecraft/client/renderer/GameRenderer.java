// Stand-in for Minecraft's GameRenderer (host): the camera projection.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

import org.joml.Matrix4f;

public class GameRenderer {
    public boolean orthographic;
    private final Matrix4f projection = new Matrix4f();

    public Matrix4f getProjectionMatrix(double fov) {
        float far = Minecraft.getInstance().options.getEffectiveRenderDistance() * 64.0F;
        if (orthographic) return projection.setOrtho(-far, far, -far, far, 0.05F, far);
        // Fixed 16:9 aspect, where Minecraft takes the window's shape.
        return projection.setPerspective((float) Math.toRadians(fov), 16.0F / 9.0F, 0.05F, far);
    }
}
