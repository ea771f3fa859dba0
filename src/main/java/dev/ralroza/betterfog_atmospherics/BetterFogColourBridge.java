package dev.ralroza.betterfog_atmospherics;

import com.mojang.logging.LogUtils;

import dev.ralroza.core.RalroZaConfig;

import org.slf4j.Logger;

/**
 * Decides whether Better Fog's fog-colour writes are dropped.
 *
 * <p>The first activation is logged.
 */
public final class BetterFogColourBridge {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Volatile only makes the flag visible across threads. The check and set are separate steps,
     * so concurrent first calls could each log.
     */
    private static volatile boolean loggedFirstSkip;

    /**
     * {@code true} when Atmospherics owns the fog colour per the config; the caller then drops
     * Better Fog's colour write.
     */
    public static boolean suppressBetterFogColour() {
        // The config is read on every call, so a change applies on the next fog write. Nothing is
        // logged while the option is off.
        if (!RalroZaConfig.atmosphericsOwnsFogColour()) return false;
        if (!loggedFirstSkip) {
            loggedFirstSkip = true;
            LOGGER.info("[Make it Compatible: Voxy]   patch 'Better Fog x Atmospherics' active"
                    + " - dropping Better Fog's fog-colour writes;"
                    + " Atmospherics owns the colour, Better Fog keeps distance/density/shape.");
        }
        return true;
    }

    private BetterFogColourBridge() {
    }
}
