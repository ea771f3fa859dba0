/*
 * Manages up to two extra Better Clouds Renderer instances, one per wanted LayerSpec, and draws
 * them after the base deck each frame. renderExtraLayers wraps the work in a catch-all. render
 * checks the world, the enable option and the stashed matrices, works out the wanted layers,
 * rebuilds renderers when the level, specs or noise preset change, and rebuilds only the derived
 * configs when the stamp changes. Each deck's config is published through LayerState.begin/end
 * around its renderer calls. Any rebuild republishes distance scales to LayerState, and closeAll
 * resets all shared state.
 */
package dev.ralroza.betterclouds_layers;

import com.mojang.logging.LogUtils;
import com.qendolin.betterclouds.clouds.Renderer;
import com.qendolin.betterclouds.config.Config;
import com.qendolin.betterclouds.config.ConfigManager;

import dev.ralroza.core.RalroZaConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;

import org.joml.Vector3d;
import org.slf4j.Logger;

/**
 * Owns the additional cloud decks: up to two more {@link Renderer} instances, each with
 * its own Config, drawn after Better Clouds' base deck.
 */
public final class CloudLayers {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** At most two decks beyond the base one. */
    private static final int MAX_EXTRA_LAYERS = 2;

    /**
     * RENDERERS, CONFIGS and SPECS are parallel: index i in each describes the same deck, and they
     * are filled and cleared together.
     */
    private static final List<Renderer> RENDERERS = new ArrayList<>(MAX_EXTRA_LAYERS);
    private static final List<Config> CONFIGS = new ArrayList<>(MAX_EXTRA_LAYERS);
    private static final List<LayerSpec> SPECS = new ArrayList<>(MAX_EXTRA_LAYERS);
    /**
     * Level the renderers were built for; a different level forces a full rebuild.
     */
    private static ClientLevel boundLevel;
    /**
     * LayerConfigs.stamp at the last config build, reset to 0 by closeAll.
     */
    private static long builtConfigStamp;
    /**
     * Noise preset hash at the last renderer build; a change means the renderers must be
     * recreated, not just reconfigured.
     */
    private static int builtNoiseHash;
    /**
     * Nothing in this class clears it, so after one failure the decks stay off until the class is
     * loaded again.
     */
    private static boolean disabledForSession;
    private static boolean loggedActive;

    /** True when extra decks should actually render. */
    public static boolean multipleDecksActive() {
        // The layer count includes the base deck, so a value above 1 means at least one extra
        // deck.
        return !disabledForSession
                && RalroZaConfig.betterCloudsLayersEnabled()
                && RalroZaConfig.betterCloudsLayerCount() > 1;
    }

    /** Destroys the live renderers; they rebuild from current settings on the next frame. */
    public static void invalidate() {
        closeAll();
    }

    /**
     * Renders the extra decks. Any failure disables the decks for the rest of the
     * session and leaves the base layer alone.
     */
    public static void renderExtraLayers(int ticks, float tickDelta, Vector3d cameraPos,
                                         Vector3d cullCameraPos, Frustum frustum) {
        if (disabledForSession) return;
        try {
            render(ticks, tickDelta, cameraPos, cullCameraPos, frustum);
        } catch (Throwable throwable) {
            disabledForSession = true;
            closeAll();
            LOGGER.error("[Make it Compatible: Voxy] patch 'Better Clouds layers' failed; extra cloud decks are disabled for this session. The base cloud layer is unaffected.", throwable);
        }
    }

    private static void render(int ticks, float tickDelta, Vector3d cameraPos,
                               Vector3d cullCameraPos, Frustum frustum) {
        Minecraft client = Minecraft.getInstance();
        ClientLevel level = client.level;
        // With no world loaded or the feature switched off, the renderers are released rather than
        // kept idle.
        if (level == null || !RalroZaConfig.betterCloudsLayersEnabled()) {
            closeAll();
            return;
        }
        // Without stashed matrices prepare has nothing valid to use, so this frame is skipped but
        // the renderers are kept.
        if (!LayerState.matricesValid()) return;

        List<LayerSpec> wanted = wantedLayers();
        if (wanted.isEmpty()) {
            closeAll();
            return;
        }

        Config base = ConfigManager.instance();
        // Renderers are rebuilt first; that rebuild stores the current stamp, so ensureConfigs
        // then returns at once unless settings changed afterwards.
        ensureRenderers(client, level, base, wanted);

        ensureConfigs(base);

        float baseCloudY = level.effects().getCloudHeight();
        for (int index : drawOrder(baseCloudY, cameraPos.y)) {
            Renderer renderer = RENDERERS.get(index);
            Config config = CONFIGS.get(index);
            // Published so Better Clouds code reading LayerState.active() on this thread sees this
            // deck's config; the finally block keeps a throwing prepare from leaking it into the
            // base deck.
            LayerState.begin(config);
            try {
                Renderer.PrepareResult status = renderer.prepare(LayerState.modelView(),
                        LayerState.projection(), ticks, tickDelta, cameraPos);
                // Only a deck that is ready gets drawn this frame.
                if (status == Renderer.PrepareResult.RENDER) {
                    renderer.render(ticks, tickDelta, cameraPos, cullCameraPos, frustum);
                }
            } finally {
                LayerState.end();
            }
        }
    }

    /** The currently wanted extra decks, limited by the layer count and MAX_EXTRA_LAYERS. */
    private static List<LayerSpec> wantedLayers() {
        SkyPreset preset = RalroZaConfig.betterCloudsSkyPreset();
        List<LayerSpec> layers = preset == SkyPreset.CUSTOM
                ? RalroZaConfig.betterCloudsCustomLayers()
                : preset.layers();
        // Example: layer count 3 with a three-layer preset gives min(2, min(3, 2)) = 2 decks; a
        // count of 1 gives 0, so the list is empty and render closes everything.
        int extras = Math.min(Math.max(RalroZaConfig.betterCloudsLayerCount() - 1, 0),
                Math.min(layers.size(), MAX_EXTRA_LAYERS));
        // Returns either the source list itself or a subList view; SPECS later copies the contents
        // with addAll.
        return extras == layers.size() ? layers : layers.subList(0, extras);
    }

    private static void ensureRenderers(Minecraft client, ClientLevel level, Config base,
                                        List<LayerSpec> wanted) {
        int noiseHash = LayerConfigs.noisePresetHash(base);
        // SPECS.equals compares the records by value, so an unchanged arrangement keeps its
        // renderers.
        if (level == boundLevel && RENDERERS.size() == wanted.size()
                && SPECS.equals(wanted) && noiseHash == builtNoiseHash) {
            return;
        }
        closeAll();
        for (int i = 0; i < wanted.size(); i++) {
            LayerSpec spec = wanted.get(i);
            // The config is built before the renderer so it can be published while the constructor
            // and reload run.
            Config config = LayerConfigs.build(base, spec);
            // Publish the layer config while the renderer is built and reloaded.
            LayerState.begin(config);
            try {
                Renderer renderer = new Renderer(client);
                ((LayerRendererDuck) renderer).mic$setLayerIndex(i + 1);
                renderer.setWorld(level);
                renderer.reload(client.getResourceManager());
                RENDERERS.add(renderer);
                CONFIGS.add(config);
            } finally {
                LayerState.end();
            }
        }
        SPECS.clear();
        SPECS.addAll(wanted);
        boundLevel = level;
        // Recording the stamp here stops ensureConfigs from rebuilding configs that were just
        // made.
        builtConfigStamp = LayerConfigs.stamp(base);
        builtNoiseHash = noiseHash;
        publishDistanceScales();
        if (!loggedActive) {
            loggedActive = true;
            LOGGER.info("[Make it Compatible: Voxy]   patch 'Better Clouds layers' {} extra cloud deck(s) active ({} layers total, arrangement '{}')",
                    RENDERERS.size(), RENDERERS.size() + 1, RalroZaConfig.betterCloudsSkyPreset());
        }
    }

    /** Rebuilds the spec-derived configs when the base config or layer settings changed. */
    private static void ensureConfigs(Config base) {
        long stamp = LayerConfigs.stamp(base);
        if (stamp == builtConfigStamp) return;
        for (int i = 0; i < CONFIGS.size(); i++) {
            // SPECS.get(i) stays aligned with CONFIGS because both were filled in the same loop.
            CONFIGS.set(i, LayerConfigs.build(base, SPECS.get(i)));
        }
        builtConfigStamp = stamp;
        // The rebuilt configs are new objects and distanceScaleFor matches by reference, so the
        // scales must be republished or those decks would fall back to 1.
        publishDistanceScales();
    }

    /** Publishes each live deck's spec distance factor as its distance scale. */
    private static void publishDistanceScales() {
        // Fresh arrays are built each time, so readers holding the previous arrays are not
        // affected.
        Config[] configs = CONFIGS.toArray(new Config[0]);
        float[] scales = new float[configs.length];
        for (int i = 0; i < configs.length; i++) {
            scales[i] = SPECS.get(i).distanceFactor();
        }
        LayerState.setDistanceScales(configs, scales);
    }

    /** Orders decks by their altitude distance from the camera, farthest drawn first. */
    private static int[] drawOrder(float baseCloudY, double cameraY) {
        int count = RENDERERS.size();
        // Zero or one deck needs no comparison.
        if (count < 2) return count == 1 ? new int[]{0} : new int[0];
        // Example: base cloud Y 192, deck offsets +40 and -30, camera at 100: first = 132 and
        // second = 62, so {0, 1} draws deck 0, the farther one, first. Ties also keep deck 0
        // first.
        double first = Math.abs(baseCloudY + CONFIGS.get(0).yOffset - cameraY);
        double second = Math.abs(baseCloudY + CONFIGS.get(1).yOffset - cameraY);
        return second > first ? new int[]{1, 0} : new int[]{0, 1};
    }

    private static void closeAll() {
        for (Renderer renderer : RENDERERS) {
            try {
                // Failures are swallowed so every remaining renderer still gets closed and the
                // lists are still cleared.
                renderer.close();
            } catch (Throwable ignored) {
            }
        }
        RENDERERS.clear();
        CONFIGS.clear();
        SPECS.clear();
        boundLevel = null;
        builtConfigStamp = 0;
        builtNoiseHash = 0;
        // Empty arrays make distanceScaleFor return 1 for every config.
        LayerState.setDistanceScales(new Config[0], new float[0]);
    }

    private CloudLayers() {
    }
}
