/*
 * Reads Voxy's config to turn its section render distance into blocks, and caps that by the
 * distant-generation radius to find where LOD terrain ends.
 */
package dev.ralroza.core;

import me.cortex.voxy.client.config.VoxyConfig;

public final class VoxyBridge {
    public static final int BLOCKS_PER_SECTION = 32 * 16;

    /**
     * Holds the last positive distance computed. It is returned when the config is missing,
     * non-positive or throws, and is -1 before any valid read.
     */
    private static volatile int lastValidBlocks = -1;

    public static int renderDistanceBlocks() {
        try {
            VoxyConfig cfg = VoxyConfig.CONFIG;
            if (cfg != null) {
                int sections = cfg.sectionRenderDistance;
                if (sections > 0) return lastValidBlocks = sections * BLOCKS_PER_SECTION;
            }
        } catch (Throwable ignored) {
        }
        return lastValidBlocks;
    }

    public static int lodEdgeBlocks() {
        try {
            VoxyConfig cfg = VoxyConfig.CONFIG;
            if (cfg != null) {
                int renderBlocks = renderDistanceBlocks();
                if (renderBlocks <= 0) return -1;
                if (!cfg.distantGenEnabled || cfg.distantGenRadius <= 0) return renderBlocks;
                // The radius is multiplied by 16, so a radius of 20 caps at 320 blocks, against 4
                // sections times 512 = 2048.
                return Math.min(renderBlocks, cfg.distantGenRadius * 16);
            }
        } catch (Throwable ignored) {
        }
        return renderDistanceBlocks();
    }

    private VoxyBridge() {
    }
}
