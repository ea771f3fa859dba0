package dev.ralroza.voxy_betterfog;

import com.mojang.logging.LogUtils;

import dev.ralroza.core.VoxyBridge;

import org.slf4j.Logger;

/**
 * The minimal bridge between Better Fog and Voxy.
 *
 * <p>Supplies a render distance that reaches as far as Voxy's LOD, so fog
 * placed relative to the render distance lands at the LOD edge instead of where
 * the loaded world stops.
 */
public final class BetterFogBridge {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Set once the first extension has been logged. */
    private static volatile boolean loggedFirstExtend;

    /**
     * The render distance, in chunks, to use instead of the vanilla one.
     *
     * <p>Never less than the vanilla value, and exactly the vanilla value when
     * Voxy has nothing to report. Voxy's distance in blocks is rounded up to
     * whole chunks.
     */
    public static int extendedRenderDistanceChunks(int vanillaChunks) {
        // Zero or less means Voxy has no distance to report.
        int voxyBlocks = VoxyBridge.renderDistanceBlocks();
        if (voxyBlocks <= 0) {
            return vanillaChunks;
        }

        // Integer division rounding up to whole chunks: 200 blocks gives (200 + 15) / 16 = 13
        // chunks.
        int voxyChunks = (voxyBlocks + 15) / 16;
        // A Voxy distance that would not extend past the vanilla one is ignored.
        if (voxyChunks <= vanillaChunks) {
            return vanillaChunks;
        }

        if (!loggedFirstExtend) {
            loggedFirstExtend = true;
            LOGGER.info("[Make it Compatible: Voxy]   patch 'Voxy x Better Fog' render distance {} -> {} chunks ({} blocks of Voxy LOD)",
                vanillaChunks, voxyChunks, voxyBlocks);
        }
        return voxyChunks;
    }

    private BetterFogBridge() {}
}
