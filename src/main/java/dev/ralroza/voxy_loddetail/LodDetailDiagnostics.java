package dev.ralroza.voxy_loddetail;

import com.mojang.logging.LogUtils;

import dev.ralroza.core.RalroZaConfig;

import org.slf4j.Logger;

/**
 * Voxy LOD-detail diagnostics: throttled status lines, the geometry-buffer
 * capacity Voxy chose vs what it actually got, and the session peak pressure.
 * Logging is skipped entirely when diagnostics are off so the hot tick path
 * stays free.
 */
public final class LodDetailDiagnostics {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Thirty seconds between status lines, in nanoseconds.
     */
    private static final long LOG_INTERVAL_NS = 30_000_000_000L;

    private static volatile long voxyChosenCapacity;
    private static volatile long effectiveCapacity;
    private static volatile long largestCapacitySeen;
    private static long lastLogNs;
    /**
     * Starts at 1.0, the pressure floor, so the session peak never reports below 1.00x.
     */
    private static float peakPressure = 1.0f;

    private LodDetailDiagnostics() {
    }

    /**
     * Called from getGeometryBufferSize: logs Voxy's chosen size and what is
     * actually allocated, so a changed buffer size is explainable from the logs.
     */
    public static void recordCapacity(long voxyChose, long effective) {
        voxyChosenCapacity = voxyChose;
        effectiveCapacity = effective;
        // Tracked before the toggle check, so largestCapacitySeen() is valid even with diagnostics
        // off.
        if (effective > largestCapacitySeen) {
            largestCapacitySeen = effective;
        }
        if (!RalroZaConfig.voxyLodDetailLogDiagnostics()) {
            return;
        }
        if (voxyChose == effective) {
            // Shifting right by 20 gives whole MB, truncated; a buffer of 1,610,612,736 bytes logs
            // as 1536.
            LOGGER.info("[Make it Compatible: Voxy] Voxy geometry buffer: {} MB", effective >> 20);
        } else {
            LOGGER.info("[Make it Compatible: Voxy] Voxy geometry buffer: {} MB (Voxy asked for {} MB)",
                    effective >> 20, voxyChose >> 20);
        }
    }

    /**
     * The biggest geometry buffer Voxy allocated this session.
     */
    public static long largestCapacitySeen() {
        return largestCapacitySeen;
    }

    /**
     * Periodic status line once the pressure tick has settled its decision, so
     * the logged value is always current. Called every tick; throttled
     * internally, and gated by the diagnostics toggle.
     */
    public static void tick(float pressureScale, long used, long capacity) {
        // The peak is taken before the toggle check, so it covers the whole session.
        if (pressureScale > peakPressure) {
            peakPressure = pressureScale;
        }
        if (!RalroZaConfig.voxyLodDetailLogDiagnostics()) {
            return;
        }
        long now = System.nanoTime();
        // Comparing the difference rather than absolute times keeps this correct across
        // System.nanoTime wraparound.
        if (now - lastLogNs < LOG_INTERVAL_NS) {
            return;
        }
        lastLogNs = now;

        // A zero or negative capacity reports 0% instead of dividing by zero.
        double fullness = capacity <= 0 ? 0.0 : (double) used / capacity;
        LOGGER.info("[Make it Compatible: Voxy] LOD detail: {}x coarser (peak {}x this session), geometry {}/{} MB ({}% full)",
                String.format("%.2f", Math.sqrt(pressureScale)),
                String.format("%.2f", Math.sqrt(peakPressure)),
                used >> 20,
                capacity >> 20,
                Math.round(fullness * 100.0));
    }

    public static long voxyChosenCapacity() {
        return voxyChosenCapacity;
    }

    public static long effectiveCapacity() {
        return effectiveCapacity;
    }
}
