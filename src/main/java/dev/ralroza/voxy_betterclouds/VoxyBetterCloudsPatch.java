package dev.ralroza.voxy_betterclouds;

import com.mojang.logging.LogUtils;
import com.qendolin.betterclouds.config.Config;

import dev.ralroza.betterclouds_layers.LayerState;
import dev.ralroza.core.RalroZaConfig;
import dev.ralroza.core.VoxyBridge;

import org.slf4j.Logger;

/**
 * Sizes Better Clouds' render distance to Voxy's LOD edge.
 *
 * <p>The distance is the LOD edge in blocks, scaled by
 * {@code voxyBetterCloudsRenderPercent} and by the layer multiplier from
 * {@link LayerState#distanceScaleFor}, then bounded by
 * {@code voxyBetterCloudsMaxBlocks} when that is positive.
 *
 * <p>Returns the vanilla distance unchanged when Voxy has no LOD to match.
 */
public final class VoxyBetterCloudsPatch {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Only the first extension is logged; the flag is set before logging.
     */
    private static volatile boolean loggedFirstExtend;

    /**
     * The distance to use, in blocks. Never less than {@code vanillaBlocks}.
     */
    public static int extendedBlockDistance(Config config, int vanillaBlocks) {
        // Any failure here falls back to the vanilla distance.
        try {
            if (!RalroZaConfig.voxyBetterCloudsMatchDistance()) {
                return vanillaBlocks;
            }

            int edgeBlocks = VoxyBridge.lodEdgeBlocks();
            if (edgeBlocks <= 0) {
                return vanillaBlocks;
            }

            int percent = RalroZaConfig.voxyBetterCloudsRenderPercent();
            // The layer multiplier is applied on top of the render percentage.
            double layerScale = LayerState.distanceScaleFor(config);
            // Math.round on a double yields a long, so the result is cast back to int. For
            // example, a 1024-block edge at 75 percent with layer scale 1.5 gives 1152. A zero
            // percent or scale still gives 1 block.
            int target = Math.max(1, (int) Math.round(edgeBlocks * (percent / 100.0) * layerScale));
            int cap = RalroZaConfig.voxyBetterCloudsMaxBlocks();
            // The cap bounds the result including the layer multiplier; zero or less means no cap.
            boolean capped = cap > 0 && target > cap;
            if (capped) {
                target = cap;
            }
            // This also applies when the cap lies below the vanilla distance, so the result never
            // shrinks.
            if (target <= vanillaBlocks) {
                return vanillaBlocks;
            }

            if (!loggedFirstExtend) {
                loggedFirstExtend = true;
                // The message says whether the cap, not the percentage, set the distance.
                if (capped) {
                    LOGGER.info("[Make it Compatible: Voxy]   patch 'Voxy x Better Clouds' cloud distance {} -> {}"
                            + " blocks (capped; {}% of the {}-block LOD edge)", vanillaBlocks, target, percent, edgeBlocks);
                } else {
                    LOGGER.info("[Make it Compatible: Voxy]   patch 'Voxy x Better Clouds' cloud distance {} -> {}"
                            + " blocks ({}% of the {}-block LOD edge)", vanillaBlocks, target, percent, edgeBlocks);
                }
            }
            return target;
        } catch (Throwable ignored) {
            // Catching Throwable also covers errors, not only exceptions, from the Better Clouds
            // and layer classes.
            return vanillaBlocks;
        }
    }

    private VoxyBetterCloudsPatch() {}
}
