// Stand-in for Minecraft's PostPass (host): one post-processing pass, which clears its output target and draws a
// fullscreen quad; in place of the drawing it keeps whether that draw could write depth.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

public class PostPass {
    public static boolean lastDrawWroteDepth;
    private final RenderTarget outTarget;

    public PostPass(RenderTarget outTarget) {
        this.outTarget = outTarget;
    }

    public void process(float partialTicks) {
        outTarget.clear(false);
        lastDrawWroteDepth = RenderSystem.depthMask;
    }
}
