// Stand-in for Voxy's ShaderLoader (partner mod, not available here): reads shader sources by id.
package me.cortex.voxy.client.core.gl.shader;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class ShaderLoader {
    /** The source of "namespace:path", from assets/namespace/shaders/path. */
    public static String parse(String id) {
        int colon = id.indexOf(':');
        String path = "/assets/" + id.substring(0, colon) + "/shaders/" + id.substring(colon + 1);
        try (InputStream in = ShaderLoader.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("no shader " + id);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private ShaderLoader() {
    }
}
