// Stand-in for Voxy's FullscreenBlit (partner mod, not available here): a program drawn over one screen-covering triangle.
package me.cortex.voxy.client.core.rendering.post;

import me.cortex.voxy.client.core.gl.shader.ShaderLoader;

import org.lwjgl.opengl.GL30C;

public class FullscreenBlit {
    public final int program = GL30C.glCreateProgram();
    private final int vao = GL30C.glGenVertexArrays();

    /** The fragment shader by id (namespace:path), after Voxy's fullscreen vertex shader. */
    public FullscreenBlit(String fragment) {
        attach(GL30C.GL_VERTEX_SHADER, "voxy:post/fullscreen.vert");
        attach(GL30C.GL_FRAGMENT_SHADER, fragment);
        GL30C.glLinkProgram(program);
        if (GL30C.glGetProgrami(program, GL30C.GL_LINK_STATUS) == 0) {
            throw new IllegalStateException(GL30C.glGetProgramInfoLog(program));
        }
    }

    private void attach(int type, String id) {
        int shader = GL30C.glCreateShader(type);
        GL30C.glShaderSource(shader, ShaderLoader.parse(id));
        GL30C.glCompileShader(shader);
        if (GL30C.glGetShaderi(shader, GL30C.GL_COMPILE_STATUS) == 0) {
            throw new IllegalStateException(id + ": " + GL30C.glGetShaderInfoLog(shader));
        }
        GL30C.glAttachShader(program, shader);
        GL30C.glDeleteShader(shader);
    }

    /** Makes the program current, so its uniforms can be set before {@link #blit}. */
    public void bind() {
        GL30C.glUseProgram(program);
        GL30C.glBindVertexArray(vao);
    }

    public void blit() {
        bind();
        GL30C.glDrawArrays(GL30C.GL_TRIANGLES, 0, 3);
    }

    public void delete() {
        GL30C.glDeleteProgram(program);
        GL30C.glDeleteVertexArrays(vao);
    }
}
