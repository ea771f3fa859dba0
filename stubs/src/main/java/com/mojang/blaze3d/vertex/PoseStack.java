// Stand-in for Minecraft's PoseStack (host): one pose, multiplied in place.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class PoseStack {
    private final Matrix4f pose = new Matrix4f();

    public void mulPose(Matrix4f matrix) {
        pose.mul(matrix);
    }
}
