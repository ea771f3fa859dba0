// Stand-in for Voxy's NormalRenderPipeline (partner mod, not available here): the fog blit of the LOD frame.
package me.cortex.voxy.client.core;

import com.mojang.blaze3d.systems.RenderSystem;

import me.cortex.voxy.client.config.VoxyConfig;
import me.cortex.voxy.client.core.gl.shader.ShaderLoader;
import me.cortex.voxy.client.core.rendering.Viewport;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL30C;

public class NormalRenderPipeline {
    public final int fogBlit = GL30C.glCreateProgram();
    private final int vao = GL30C.glGenVertexArrays();

    public NormalRenderPipeline() {
        attach(GL30C.GL_VERTEX_SHADER, "voxy:post/fullscreen.vert");
        attach(GL30C.GL_FRAGMENT_SHADER, "voxy:post/blit_fog.frag");
        GL30C.glLinkProgram(this.fogBlit);
        if (GL30C.glGetProgrami(this.fogBlit, GL30C.GL_LINK_STATUS) == 0) {
            throw new IllegalStateException(GL30C.glGetProgramInfoLog(this.fogBlit));
        }
    }

    private void attach(int type, String id) {
        int shader = GL30C.glCreateShader(type);
        GL30C.glShaderSource(shader, ShaderLoader.parse(id));
        GL30C.glCompileShader(shader);
        if (GL30C.glGetShaderi(shader, GL30C.GL_COMPILE_STATUS) == 0) {
            throw new IllegalStateException(id + ": " + GL30C.glGetShaderInfoLog(shader));
        }
        GL30C.glAttachShader(this.fogBlit, shader);
        GL30C.glDeleteShader(shader);
    }

    /** Blits the LOD frame into the game's framebuffer, fogged from the vanilla edge to the LOD edge. */
    public void finish(Viewport<?> viewport, int sourceFrameBuffer, int srcWidth, int srcHeight) {
        float start = Minecraft.getInstance().options.getEffectiveRenderDistance() * 16f;
        float range = Math.max(1f, VoxyConfig.CONFIG.sectionRenderDistance * 512f - start);
        float[] colour = RenderSystem.getShaderFogColor();
        GL30C.glBindFramebuffer(GL30C.GL_FRAMEBUFFER, sourceFrameBuffer);
        GL30C.glViewport(0, 0, srcWidth, srcHeight);
        GL30C.glUseProgram(this.fogBlit);
        GL30C.glUniform4f(4, 1f / range, -start / range, 1f, 0f);
        GL30C.glUniform4f(5, colour[0], colour[1], colour[2], 1f);
        GL30C.glBindVertexArray(this.vao);
        GL30C.glDrawArrays(GL30C.GL_TRIANGLES, 0, 3);
        GL30C.glBindVertexArray(0);
        GL30C.glUseProgram(0);
    }
}
