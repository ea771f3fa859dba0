// Stand-in for Minecraft's shader Uniform (host): holds the matrix set on it and the one last uploaded.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix4f;

public class Uniform {
    public final Matrix4f matrix = new Matrix4f();
    /** What the shader last received. */
    public final Matrix4f uploaded = new Matrix4f();

    public void set(Matrix4f value) {
        matrix.set(value);
    }

    public void upload() {
        uploaded.set(matrix);
    }
}
