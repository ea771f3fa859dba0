package dev.ralroza.betterfog_atmospherics;

import dev.ralroza.core.RequiredModsMixinPlugin;

/** Gates Better Fog x Atmospherics on both host mods being present. */
public final class BetterFogAtmosphericsMixinPlugin extends RequiredModsMixinPlugin {
    public BetterFogAtmosphericsMixinPlugin() {
        // The display name comes first; the remaining arguments are the two host mod ids.
        super("Better Fog x Atmospherics", "betterfog", "atmospherics");
    }
}
