// Stand-in for Minecraft's PostPass (host): one post-processing pass, which clears its output target.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

public class PostPass {
    private final RenderTarget outTarget;

    public PostPass(RenderTarget outTarget) {
        this.outTarget = outTarget;
    }

    public void process(float partialTicks) {
        outTarget.clear(false);
    }
}
