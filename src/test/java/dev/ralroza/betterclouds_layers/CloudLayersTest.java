/*
 * Drives Better Clouds' base renderer the way its world-render hook does: prepare, then render
 * only on RENDER. It inspects the Draw records each frame leaves in Renderer.DRAWN. With the
 * Towering Summer preset, the base deck at 192 gains decks at 232 and 288. Those decks get their
 * own config, a seed derived from the world seed, and a radius scaled from the base. The tests
 * also cover ordering by camera height, layer count and preset choice, rebuilding on reload or
 * world change, and shutting the decks off when one fails.
 */
package dev.ralroza.betterclouds_layers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qendolin.betterclouds.clouds.Renderer;
import com.qendolin.betterclouds.clouds.Renderer.Draw;
import com.qendolin.betterclouds.config.Config;
import com.qendolin.betterclouds.config.ConfigManager;
import com.qendolin.betterclouds.config.NoisePresetConfig;

import dev.ralroza.TestMod;
import dev.ralroza.core.RalroZaConfig;

import java.util.List;

import me.cortex.voxy.client.config.VoxyConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;
import org.joml.Vector3d;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Better Clouds' base renderer, called as its world-render hook calls it: cloud height 192, render distance 12. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CloudLayersTest {
    /**
     * XORed into the world seed, times the deck's index, to give each extra deck a distinct seed.
     * The long product wraps silently.
     */
    private static final long SALT = 0x9E3779B97F4A7C15L;
    private static final Minecraft MC = Minecraft.getInstance();
    private static Renderer base;

    @BeforeAll
    static void baseDeck() {
        TestMod.load();
        MC.level = new ClientLevel(Level.OVERWORLD, new DimensionSpecialEffects(192f, DimensionSpecialEffects.SkyType.NORMAL));
        base = new Renderer(MC);
        base.setWorld(MC.level);
        base.reload(MC.getResourceManager());
    }

    @BeforeEach
    void towering() {
        // The config is static and shared across tests, so each test starts from the same
        // three-deck setup.
        RalroZaConfig.setVoxyBetterCloudsMatchDistance(false); // Better Clouds' own distances
        RalroZaConfig.setBetterCloudsLayersEnabled(true);
        RalroZaConfig.setBetterCloudsSkyPreset(SkyPreset.TOWERING_SUMMER); // +40 (x0.75 distance), +96 (x0.6)
        RalroZaConfig.setBetterCloudsLayerCount(3);
    }

    @AfterAll
    static void defaults() {
        // Puts back the defaults that the tests changed, for later tests in the same JVM. This
        // includes clearing the level set in baseDeck.
        RalroZaConfig.setVoxyBetterCloudsMatchDistance(true);
        RalroZaConfig.setVoxyBetterCloudsRenderPercent(RalroZaConfig.VOXY_BC_RENDER_PERCENT_DEFAULT);
        VoxyConfig.CONFIG.sectionRenderDistance = 16;
        RalroZaConfig.setBetterCloudsSkyPreset(SkyPreset.LAYERED_DEPTH);
        RalroZaConfig.setBetterCloudsLayerCount(2);
        MC.level = null;
    }

    @Test
    void extraDecksDrawFarthestFirstWithTheirOwnConfigAndSeed() {
        List<Draw> below = frame(0);
        // The base is drawn first. The extra decks follow farthest from the camera first: at y 0,
        // 288 is 288 blocks away and 232 is 232.
        assertEquals(List.of(192f, 288f, 232f), heights(below));
        // The base radius is 288. The decks take 288 x 0.6 = 172.8, truncated to 172, for the +96
        // deck, and 288 x 0.75 = 216 for the +40 deck.
        assertEquals(List.of(288, 172, 216), below.stream().map(Draw::radius).toList());
        Config config = ConfigManager.instance();
        assertSame(config, below.get(0).drawn());
        long seed = base.getWorldSeed();
        // The +40 deck is index 1 and gets seed ^ SALT. The +96 deck is index 2 and gets seed ^
        // (SALT * 2), since multiplication binds tighter than XOR.
        assertEquals(List.of(seed, seed ^ SALT * 2, seed ^ SALT), below.stream().map(Draw::seed).toList());
        for (Draw deck : below.subList(1, 3)) {
            // Each extra deck draws with the config it was built from, not the shared Better
            // Clouds config.
            assertSame(deck.built(), deck.drawn());
            assertNotSame(config, deck.drawn());
        }
        assertFalse(below.stream().anyMatch(Draw::depthWrite)); // shading keeps depth writes off with several decks

        List<Draw> above = frame(400); // above both decks the lower one is now the farther one
        assertEquals(List.of(192f, 232f, 288f), heights(above));
        // The same renderer object serves the +40 deck in both frames, so decks are cached across
        // frames rather than rebuilt by camera position.
        assertSame(below.get(2).renderer(), above.get(1).renderer());

        // Matching Voxy, each deck reaches the percent of the LOD edge (50% of 2048) times its distance scale.
        RalroZaConfig.setVoxyBetterCloudsMatchDistance(true);
        RalroZaConfig.setVoxyBetterCloudsRenderPercent(50);
        VoxyConfig.CONFIG.sectionRenderDistance = 4;
        // The edge is 2048, so 50% gives 1024. Then 1024 x 0.6 = 614.4, truncated to 614, and 1024
        // x 0.75 = 768.
        assertEquals(List.of(1024, 614, 768), frame(0).stream().map(Draw::radius).toList());
    }

    @Test
    void layerCountAndArrangementChooseTheDecks() {
        RalroZaConfig.setBetterCloudsLayerCount(1);
        List<Draw> stock = frame(0);
        assertEquals(List.of(192f), heights(stock));
        // With a single deck, depth writes stay on as in stock Better Clouds.
        assertTrue(stock.get(0).depthWrite());
        RalroZaConfig.setBetterCloudsLayerCount(3);
        RalroZaConfig.setBetterCloudsLayersEnabled(false);
        assertEquals(List.of(192f), heights(frame(0)));
        RalroZaConfig.setBetterCloudsLayersEnabled(true);

        RalroZaConfig.setBetterCloudsSkyPreset(SkyPreset.HIGH_CIRRUS); // one deck, whatever the count
        // High Cirrus yields one deck at +88, even with the count set to 3.
        assertEquals(List.of(192f, 280f), heights(frame(0)));
        RalroZaConfig.setBetterCloudsSkyPreset(SkyPreset.CUSTOM);
        RalroZaConfig.setBetterCloudsLayerCount(2);
        List<LayerSpec> custom = RalroZaConfig.betterCloudsCustomLayers();
        // With the custom arrangement and a count of 2, the one extra deck sits at the first
        // custom spec's offset.
        assertEquals(List.of(192f, 192f + custom.get(0).yOffsetBlocks()), heights(frame(0)));
    }

    @Test
    void reloadAndWorldChangeDropTheDecks() {
        Renderer deck = frame(0).get(1).renderer();
        assertSame(deck, frame(0).get(1).renderer());
        base.reload(MC.getResourceManager());
        Renderer rebuilt = frame(0).get(1).renderer();
        assertNotSame(deck, rebuilt);
        // After a reload, the old deck renderer refuses to draw, so a stale reference cannot draw.
        assertEquals(Renderer.PrepareResult.NO_RENDER, deck.prepare(new Matrix4f(), new Matrix4f(), 0, 0f, new Vector3d()));
        base.setWorld(MC.level);
        assertNotSame(rebuilt, frame(0).get(1).renderer());
    }

    @Test
    @Order(Integer.MAX_VALUE) // the decks stay off for the rest of the JVM
    void aFailingDeckTurnsTheDecksOffAndTheBaseKeepsDrawing() {
        List<NoisePresetConfig> noise = ConfigManager.instance().noisePresets;
        // A preset with no entries under this name makes the +96 deck fail to build during reload.
        noise.add(new NoisePresetConfig("cirrus_veil", List.of())); // the +96 deck's shape cannot be built
        base.reload(MC.getResourceManager());
        assertEquals(List.of(192f), heights(frame(0)));
        noise.remove(noise.size() - 1);
        List<Draw> after = frame(0);
        // Removing the bad preset does not bring the decks back. Only the base draws, and depth
        // writes return with it.
        assertEquals(List.of(192f), heights(after));
        assertTrue(after.get(0).depthWrite());
    }

    private static List<Draw> frame(double cameraY) {
        // DRAWN is shared and static, so it is cleared first. It is copied on return so later
        // frames leave the result alone.
        Renderer.DRAWN.clear();
        Vector3d camera = new Vector3d(0, cameraY, 0);
        if (base.prepare(new Matrix4f(), new Matrix4f(), 0, 0f, camera) == Renderer.PrepareResult.RENDER) {
            base.render(0, 0f, camera, camera, null);
        }
        return List.copyOf(Renderer.DRAWN);
    }

    private static List<Float> heights(List<Draw> draws) {
        return draws.stream().map(Draw::cloudY).toList();
    }
}
