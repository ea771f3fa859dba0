/*
 * Tests the Simple Clouds patches through the game event bus and Simple Clouds' renderer: cloud
 * distance following Voxy's LOD distance, the pipeline forced to SHADER_SUPPORT so clouds draw
 * behind the LOD, where the forced pipeline draws and what it does to the main framebuffer,
 * atmospheric clouds, depth copying with stale GL errors, and fog stretched to the cloud distance.
 * Each test needs a GL context and the loaded mod; the after-each hook resets the config, Iris,
 * Voxy distance and depth mask they change.
 */
package dev.ralroza.voxy_simpleclouds;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.nonamecrackers2.simpleclouds.api.client.event.ModifyCloudRenderDistanceEvent;
import dev.nonamecrackers2.simpleclouds.client.event.impl.DetermineCloudRenderPipelineEvent;
import dev.nonamecrackers2.simpleclouds.client.renderer.SimpleCloudsRenderer;
import dev.nonamecrackers2.simpleclouds.client.renderer.pipeline.CloudsRenderPipeline;
import dev.nonamecrackers2.simpleclouds.common.config.SimpleCloudsConfig;
import dev.ralroza.GlTestContext;
import dev.ralroza.TestMod;
import dev.ralroza.core.RalroZaConfig;
import dev.ralroza.core.VoxyBridge;

import java.lang.reflect.Field;
import java.util.List;

import me.cortex.voxy.client.config.VoxyConfig;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostPass;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/** J5-J7: Simple Clouds' events posted on the game bus after the mod has loaded, and its woven renderer. */
class VoxySimpleCloudsTest {
    @BeforeEach
    void load() {
        GlTestContext.ensure();
        TestMod.load();
    }

    @AfterEach
    void restore() {
        RalroZaConfig.setVoxySimpleCloudsMatchDistance(true);
        RalroZaConfig.setVoxySimpleCloudsRenderPercent(100);
        RalroZaConfig.setVoxySimpleCloudsMaxBlocks(0);
        RalroZaConfig.setVoxySimpleCloudsBehindLod(true);
        RalroZaConfig.setVoxySimpleCloudsFogFollowsClouds(true);
        RalroZaConfig.setVoxySimpleCloudsFogPercent(100);
        SimpleCloudsConfig.CLIENT.atmosphericClouds.set(true);
        IrisApi.getInstance().setShadersEnabledAndApply(false);
        VoxyConfig.CONFIG.sectionRenderDistance = 16;
        RenderSystem.depthMask(true);
    }

    /**
     * Posts a distance event and returns the distance after the mod's listener has run.
     */
    private static float postDistance(float blocks) {
        return NeoForge.EVENT_BUS.post(new ModifyCloudRenderDistanceEvent(blocks)).getRenderDistance();
    }

    @Test
    void cloudDistanceFollowsVoxy() throws Exception {
        VoxyConfig.CONFIG.sectionRenderDistance = 4; // 2048 blocks
        RalroZaConfig.setVoxySimpleCloudsRenderPercent(75);
        // 75 % of the 2048 blocks is 1536, replacing Simple Clouds' 300, and the patch keeps it
        // for the fog.
        assertEquals(1536f, postDistance(300f));
        assertEquals(1536f, VoxySimpleCloudsPatch.cloudRenderDistanceBlocks());
        RalroZaConfig.setVoxySimpleCloudsMaxBlocks(1000);
        // A maximum of 1000 blocks caps the 1536.
        assertEquals(1000f, postDistance(300f));
        // No Voxy distance (none seen yet): Simple Clouds' own distance stays, and is what the fog sees.
        Field last = VoxyBridge.class.getDeclaredField("lastValidBlocks");
        last.setAccessible(true);
        int lastValid = last.getInt(null);
        // -1 together with distance 0 leaves the bridge with no Voxy distance; the saved value is
        // put back afterward.
        last.setInt(null, -1);
        VoxyConfig.CONFIG.sectionRenderDistance = 0;
        assertEquals(300f, postDistance(300f));
        assertEquals(300f, VoxySimpleCloudsPatch.cloudRenderDistanceBlocks());
        last.setInt(null, lastValid);
        // Matching off: likewise.
        VoxyConfig.CONFIG.sectionRenderDistance = 4;
        RalroZaConfig.setVoxySimpleCloudsMatchDistance(false);
        assertEquals(200f, postDistance(200f));
        assertEquals(200f, VoxySimpleCloudsPatch.cloudRenderDistanceBlocks());
    }

    /**
     * An earlier override, when given, stands for another listener that changed the pipeline
     * before this mod's listener runs.
     */
    private static DetermineCloudRenderPipelineEvent postPipeline(CloudsRenderPipeline chosen, CloudsRenderPipeline earlier) {
        DetermineCloudRenderPipelineEvent event = new DetermineCloudRenderPipelineEvent(chosen);
        if (earlier != null) event.overridePipeline(earlier);
        return NeoForge.EVENT_BUS.post(event);
    }

    @Test
    void pipelineEndsOnShaderSupport() {
        // A chosen DEFAULT becomes SHADER_SUPPORT, and the patch records that it forced it.
        assertSame(CloudsRenderPipeline.SHADER_SUPPORT, postPipeline(CloudsRenderPipeline.DEFAULT, null).getOverridenPipeline());
        assertTrue(VoxySimpleCloudsPatch.forcedNonShaderShaderSupport());
        // An earlier override to the default is overridden again; one to SHADER_SUPPORT is not forcing.
        assertSame(CloudsRenderPipeline.SHADER_SUPPORT,
                postPipeline(CloudsRenderPipeline.SHADER_SUPPORT, CloudsRenderPipeline.DEFAULT).getOverridenPipeline());
        assertTrue(VoxySimpleCloudsPatch.forcedNonShaderShaderSupport());
        // With SHADER_SUPPORT already set by an earlier override, the patch leaves it and no
        // longer counts as forcing.
        postPipeline(CloudsRenderPipeline.DEFAULT, CloudsRenderPipeline.SHADER_SUPPORT);
        assertFalse(VoxySimpleCloudsPatch.forcedNonShaderShaderSupport());
        // A pipeline that starts as SHADER_SUPPORT gets no override at all.
        assertEquals(null, postPipeline(CloudsRenderPipeline.SHADER_SUPPORT, null).getOverridenPipeline());
        RalroZaConfig.setVoxySimpleCloudsBehindLod(false);
        assertEquals(null, postPipeline(CloudsRenderPipeline.DEFAULT, null).getOverridenPipeline());
        assertFalse(VoxySimpleCloudsPatch.forcedNonShaderShaderSupport());
    }

    /**
     * Runs the renderer's before-weather hook with identity matrices, zeros and a null last
     * argument.
     */
    private static void beforeWeather(SimpleCloudsRenderer clouds) {
        clouds.renderBeforeWeather(new Matrix4f(), new Matrix4f(), 0f, 0, 0, 0, null);
    }

    private static void afterLevel(SimpleCloudsRenderer clouds) {
        clouds.renderAfterLevel(new Matrix4f(), new Matrix4f(), 0f, 0, 0, 0, null);
    }

    /** Fills the main target (the window's framebuffer) with grey at depth 0.25. */
    private static void fillMain() {
        // Binding framebuffer 0 makes the window the target, and depth writes are turned on so the
        // clear reaches depth.
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
        GL11.glDepthMask(true);
        GL11.glClearColor(0.5f, 0.5f, 0.5f, 1f);
        GL11.glClearDepth(0.25);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
    }

    /** The main target's red and depth at one pixel. */
    private static float[] mainPixel() {
        float[] red = new float[1];
        float[] depth = new float[1];
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, 0);
        GL11.glReadPixels(1, 1, 1, 1, GL11.GL_RED, GL11.GL_FLOAT, red);
        GL11.glReadPixels(1, 1, 1, 1, GL11.GL_DEPTH_COMPONENT, GL11.GL_FLOAT, depth);
        return new float[] {red[0], depth[0]};
    }

    @Test
    void forcedPipelineDrawsAfterLevelOnceBeforeWeatherKeepingMainDepth() {
        SimpleCloudsRenderer forced = new SimpleCloudsRenderer(); // no shader pack: SHADER_SUPPORT is forced
        fillMain();
        beforeWeather(forced);
        // Forced, the one cloud draw happens in the before-weather hook, and the after-level hook
        // below adds none.
        assertEquals(1, forced.draws.size());
        // The pass cleared only the main colour, its draw held depth writes, and they are back on.
        assertArrayEquals(new float[] {0f, 0.25f}, mainPixel(), 1e-3f);
        assertFalse(PostPass.lastDrawWroteDepth);
        assertTrue(RenderSystem.depthMask);
        afterLevel(forced);
        assertEquals(1, forced.draws.size());

        // Not forced: the default pipeline draws before the weather, a chosen SHADER_SUPPORT after the level,
        // and its pass clears the main target as it always did.
        RalroZaConfig.setVoxySimpleCloudsBehindLod(false);
        SimpleCloudsRenderer plain = new SimpleCloudsRenderer();
        beforeWeather(plain);
        afterLevel(plain);
        assertEquals(1, plain.draws.size());
        IrisApi.getInstance().setShadersEnabledAndApply(true);
        SimpleCloudsRenderer shaders = new SimpleCloudsRenderer();
        beforeWeather(shaders);
        assertEquals(0, shaders.draws.size());
        // The caller's depth mask is off before the after-level draw and still off after it, as it
        // was on before and after the forced draw above.
        RenderSystem.depthMask(false);
        fillMain();
        afterLevel(shaders);
        assertEquals(1, shaders.draws.size());
        // Depth 1 where the fill left 0.25: this pass clears the main depth as well.
        assertEquals(1f, mainPixel()[1]);
        assertFalse(RenderSystem.depthMask);
    }

    @Test
    void atmosphericCloudsAfterTheSkyWithTheCloudColour() {
        SimpleCloudsRenderer clouds = new SimpleCloudsRenderer();
        RenderSystem.setShaderFogColor(0.2f, 0.4f, 0.6f, 1f);
        CloudsRenderPipeline.SHADER_SUPPORT.afterSky(Minecraft.getInstance(), clouds, new Matrix4f(), new Matrix4f(), 0f, 0, 0, 0, null);
        assertEquals(1, clouds.draws.size());
        assertEquals("atmospheric", clouds.draws.get(0).what());
        // The atmospheric draw takes the renderer's cloud colour for 0f, not the fog colour set
        // above.
        assertArrayEquals(clouds.getCloudColor(0f), clouds.draws.get(0).colour());
        SimpleCloudsConfig.CLIENT.atmosphericClouds.set(false);
        CloudsRenderPipeline.SHADER_SUPPORT.afterSky(Minecraft.getInstance(), clouds, new Matrix4f(), new Matrix4f(), 0f, 0, 0, 0, null);
        SimpleCloudsConfig.CLIENT.atmosphericClouds.set(true);
        RalroZaConfig.setVoxySimpleCloudsBehindLod(false);
        CloudsRenderPipeline.SHADER_SUPPORT.afterSky(Minecraft.getInstance(), clouds, new Matrix4f(), new Matrix4f(), 0f, 0, 0, 0, null);
        // Neither atmospheric clouds off nor drawing behind the LOD off adds a draw: the count
        // stays at the first one.
        assertEquals(1, clouds.draws.size());
    }

    @Test
    void depthCopyIsNotBlamedForStaleGlErrors() {
        GL11.glEnable(0xFFFF); // queues GL_INVALID_ENUM
        // The depth copy reports success despite the pending error, and no error is left queued
        // afterward.
        assertTrue(new SimpleCloudsRenderer()._copyDepthSafe(Minecraft.getInstance().getMainRenderTarget()));
        assertEquals(GL11.GL_NO_ERROR, GL11.glGetError());
    }

    /**
     * Draws once through the default pipeline before the weather and once through SHADER_SUPPORT
     * with shaders on after the level, checks the world fog values are put back, and returns the
     * fog each draw recorded.
     */
    private static List<SimpleCloudsRenderer.Draw> drawWithFog(float start, float end) {
        RenderSystem.setShaderFogStart(start);
        RenderSystem.setShaderFogEnd(end);
        RalroZaConfig.setVoxySimpleCloudsBehindLod(false);
        SimpleCloudsRenderer plain = new SimpleCloudsRenderer();
        beforeWeather(plain);
        IrisApi.getInstance().setShadersEnabledAndApply(true);
        SimpleCloudsRenderer shaders = new SimpleCloudsRenderer();
        afterLevel(shaders);
        IrisApi.getInstance().setShadersEnabledAndApply(false);
        assertEquals(start, RenderSystem.getShaderFogStart());
        assertEquals(end, RenderSystem.getShaderFogEnd());
        return List.of(plain.draws.get(0), shaders.draws.get(0));
    }

    @Test
    void cloudFogStretchesToTheCloudDistanceDuringBothDraws() {
        VoxyConfig.CONFIG.sectionRenderDistance = 4;
        postDistance(300f); // clouds follow Voxy: 2048 blocks
        RalroZaConfig.setVoxySimpleCloudsFogPercent(50);
        for (SimpleCloudsRenderer.Draw draw : drawWithFog(100f, 400f)) {
            // Clouds at 2048 blocks and fog percent 50 give an end of 1024; the start keeps its
            // quarter of the end, as 100 is of 400, so 256.
            assertEquals(256f, draw.fogStart(), 1e-3f);
            assertEquals(1024f, draw.fogEnd(), 1e-3f);
        }
        // Never pulled in, and left alone when off.
        assertEquals(2000f, drawWithFog(100f, 2000f).get(1).fogEnd());
        RalroZaConfig.setVoxySimpleCloudsFogFollowsClouds(false);
        assertEquals(400f, drawWithFog(100f, 400f).get(0).fogEnd());
    }
}
