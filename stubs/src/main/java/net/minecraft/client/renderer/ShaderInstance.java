// Stand-in for Minecraft's ShaderInstance (host): its projection matrix uniform.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;

public class ShaderInstance {
    public final Uniform PROJECTION_MATRIX = new Uniform();
}
