package dev.ralroza.voxy_atmospherics;

import com.mojang.logging.LogUtils;

import dev.ralroza.core.RalroZaConfig;
import dev.ralroza.core.VoxyBridge;

import org.slf4j.Logger;

/**
 * Bridges Atmospherics' fog to Voxy's LOD distance.
 *
 * <p>{@link #stretchFogEnd} pushes the fog end out toward Voxy's LOD edge so
 * the LOD terrain is not hidden behind a fog that ends at the vanilla distance.
 */
public final class AtmosphericsFogBridge {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Only the first stretch is logged; the flag is set before logging, so later calls skip the
     * message.
     */
    private static volatile boolean loggedFirstStretch;

    /**
     * Returns the fog end to use: {@code voxyAtmosphericsFogPercent} percent of
     * the LOD edge, or {@code end} unchanged when that would not push it further
     * out, when the patch is disabled, when Voxy reports no LOD edge, or when
     * {@code end} is not a finite number.
     */
    public static float stretchFogEnd(float end) {
        // NaN would fail the comparison below and be replaced by the target, so non-finite ends
        // are returned before it.
        if (Float.isNaN(end) || Float.isInfinite(end)) return end;
        if (!RalroZaConfig.voxyAtmosphericsMatchFogDistance()) return end;
        int edgeBlocks = VoxyBridge.lodEdgeBlocks();
        if (edgeBlocks <= 0) return end;

        int percent = RalroZaConfig.voxyAtmosphericsFogPercent();
        // For example, a 512-block edge at 90 percent gives 460.8 blocks.
        float target = edgeBlocks * (percent / 100f);
        // The fog is only ever pushed out, never pulled in.
        if (target <= end) return end;

        if (!loggedFirstStretch) {
            loggedFirstStretch = true;
            LOGGER.info("[Make it Compatible: Voxy]   patch 'Voxy x Atmospherics' fog end {} -> {} blocks"
                    + " ({}% of the {}-block LOD edge)", Math.round(end), Math.round(target), percent, edgeBlocks);
        }
        return target;
    }

    private AtmosphericsFogBridge() {}
}
