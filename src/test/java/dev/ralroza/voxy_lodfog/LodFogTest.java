/*
 * Tests the LOD fog patches: the fog curve and colour uniforms Voxy's fog blit receives, the
 * shader rewrite that smooths the linear fog ramp, and the terrain fog shape set up through
 * FogRenderer. The uniform test needs a GL context and reads the uniforms back from the blit
 * program after each pipeline finish; the fog config and Voxy's distance settings go back after
 * each test.
 */
package dev.ralroza.voxy_lodfog;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.ralroza.GlTestContext;
import dev.ralroza.TestMod;
import dev.ralroza.core.RalroZaConfig;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import me.cortex.voxy.client.config.VoxyConfig;
import me.cortex.voxy.client.core.NormalRenderPipeline;
import me.cortex.voxy.client.core.gl.shader.ShaderLoader;
import me.cortex.voxy.client.core.rendering.Viewport;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.FogRenderer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL20C;

class LodFogTest {
    /**
     * The linear fog expression in Voxy's fog shader, which the loader wraps in smoothstep.
     */
    private static final String LINEAR = "clamp(fma(length(point.xyz),endParams.x,endParams.y),0,endParams.z)";
    /** Voxy's own: fog from the vanilla edge (12 chunks = 192) to its LOD edge (512), full fog colour. */
    private static final float[] VOXY_CURVE = {1f / 320f, -0.6f, 1f, 0f};
    private static final float[] VOXY_COLOUR = {0.2f, 0.4f, 0.6f, 1f};

    @AfterEach
    void restore() {
        RalroZaConfig.setVoxyLodFogEnabled(true);
        RalroZaConfig.setVoxyLodFogStrength(100);
        RalroZaConfig.setVoxyLodFogFadeAtEdge(false);
        VoxyConfig.CONFIG.sectionRenderDistance = 16;
        VoxyConfig.CONFIG.distantGenEnabled = true;
    }

    @Test
    void fogUniformsFollowTheWorldFog() {
        GlTestContext.ensure();
        TestMod.load();
        Minecraft.getInstance().options.renderDistance().set(12);
        VoxyConfig.CONFIG.sectionRenderDistance = 1;
        VoxyConfig.CONFIG.distantGenEnabled = false;
        RenderSystem.setShaderFogColor(0.2f, 0.4f, 0.6f, 1f);
        RenderSystem.setShaderFogStart(100f);
        RenderSystem.setShaderFogEnd(200f);
        RalroZaConfig.setVoxyLodFogStrength(50);
        NormalRenderPipeline pipeline = new NormalRenderPipeline();

        RalroZaConfig.setVoxyLodFogFadeAtEdge(false);
        // Fog from the world's start 100 to end 200: length times 0.01 minus 1 is 0 at 100 and 1
        // at 200; strength 50 sets the colour's alpha to 0.5.
        assertUniforms(pipeline, new float[] {0.01f, -1f, 1f, 0f}, new float[] {0.2f, 0.4f, 0.6f, 0.5f});
        // Edge fading: the vanilla value 0.92 at the handoff (192), full fog at the LOD edge (512).
        RalroZaConfig.setVoxyLodFogFadeAtEdge(true);
        // 0.00025 times 192 plus 0.872 gives 0.92, and at 512 it gives 1.0.
        assertUniforms(pipeline, new float[] {0.00025f, 0.872f, 1f, 0f}, new float[] {0.2f, 0.4f, 0.6f, 0.5f});
        RalroZaConfig.setVoxyLodFogStrength(0);
        // Strength 0 gives back Voxy's full-alpha colour but leaves the edge-fading curve as it
        // is.
        assertUniforms(pipeline, new float[] {0.00025f, 0.872f, 1f, 0f}, VOXY_COLOUR);

        RalroZaConfig.setVoxyLodFogStrength(50);
        // A fog end equal to its start (100 and 100) gives Voxy's own curve and colour.
        RenderSystem.setShaderFogEnd(100f);
        assertUniforms(pipeline, VOXY_CURVE, VOXY_COLOUR);
        RenderSystem.setShaderFogEnd(200f);
        RalroZaConfig.setVoxyLodFogEnabled(false);
        assertUniforms(pipeline, VOXY_CURVE, VOXY_COLOUR);
    }

    private static void assertUniforms(NormalRenderPipeline pipeline, float[] curve, float[] colour) {
        // Finishing the pipeline runs the fog blit, which sets uniform locations 4 (curve) and 5
        // (colour) read back below; any GL error left fails the check.
        pipeline.finish(new Viewport<>(), 0, 64, 64);
        float[] read = new float[4];
        GL20C.glGetUniformfv(pipeline.fogBlit.program, 4, read);
        assertArrayEquals(curve, read, 1e-6f);
        GL20C.glGetUniformfv(pipeline.fogBlit.program, 5, read);
        assertArrayEquals(colour, read, 1e-6f);
        assertEquals(0, GL20C.glGetError());
    }

    @Test
    void linearFogExpressionBecomesSmoothstep() throws IOException {
        String fog = source("post/blit_fog.frag");
        assertTrue(fog.contains(LINEAR));
        // The rewrite touches only that expression: the fog shader differs by the smoothstep wrap
        // and the vertex shader not at all.
        assertEquals(fog.replace(LINEAR, "smoothstep(0.0, 1.0, " + LINEAR + ")"), ShaderLoader.parse("voxy:post/blit_fog.frag"));
        assertEquals(source("post/fullscreen.vert"), ShaderLoader.parse("voxy:post/fullscreen.vert"));
    }

    private static String source(String path) throws IOException {
        try (InputStream in = LodFogTest.class.getResourceAsStream("/assets/voxy/shaders/" + path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void terrainFogIsSphericalWhileLodFogIsOn() {
        TestMod.load();
        assertEquals(FogShape.SPHERE, shapeAfterSetup(FogRenderer.FogMode.FOG_TERRAIN));
        // 172.8 is 90 % of the 192 far distance passed to setupFog.
        assertEquals(172.8f, RenderSystem.getShaderFogStart(), 1e-4f);
        assertEquals(FogShape.CYLINDER, shapeAfterSetup(FogRenderer.FogMode.FOG_SKY));
        RalroZaConfig.setVoxyLodFogEnabled(false);
        assertEquals(FogShape.CYLINDER, shapeAfterSetup(FogRenderer.FogMode.FOG_TERRAIN));
    }

    private static FogShape shapeAfterSetup(FogRenderer.FogMode mode) {
        FogRenderer.setupFog(new Camera(), mode, 192f, false, 0f);
        return RenderSystem.getShaderFogShape();
    }
}
