// Stand-in for Voxy's NormalRenderPipeline (partner mod, not available here): the fog blit of the LOD frame.
package me.cortex.voxy.client.core;

import com.mojang.blaze3d.systems.RenderSystem;

import me.cortex.voxy.client.config.VoxyConfig;
import me.cortex.voxy.client.core.rendering.Viewport;
import me.cortex.voxy.client.core.rendering.post.FullscreenBlit;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL30C;

public class NormalRenderPipeline {
    public final FullscreenBlit fogBlit = new FullscreenBlit("voxy:post/blit_fog.frag");

    /** Blits the LOD frame into the game's framebuffer, fogged from the vanilla edge to the LOD edge. */
    public void finish(Viewport<?> viewport, int sourceFrameBuffer, int srcWidth, int srcHeight) {
        float start = Minecraft.getInstance().options.getEffectiveRenderDistance() * 16f;
        float range = Math.max(1f, VoxyConfig.CONFIG.sectionRenderDistance * 512f - start);
        float[] colour = RenderSystem.getShaderFogColor();
        GL30C.glBindFramebuffer(GL30C.GL_FRAMEBUFFER, sourceFrameBuffer);
        GL30C.glViewport(0, 0, srcWidth, srcHeight);
        this.fogBlit.bind();
        GL30C.glUniform4f(4, 1f / range, -start / range, 1f, 0f);
        GL30C.glUniform4f(5, colour[0], colour[1], colour[2], 1f);
        this.fogBlit.blit();
        GL30C.glBindVertexArray(0);
        GL30C.glUseProgram(0);
    }
}
