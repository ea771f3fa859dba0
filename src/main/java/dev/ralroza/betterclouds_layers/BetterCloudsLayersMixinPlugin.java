package dev.ralroza.betterclouds_layers;

import dev.ralroza.core.RequiredModsMixinPlugin;

/**
 * Activates the cloud-deck mixins only when Better Clouds is present. Dormant otherwise.
 */
public final class BetterCloudsLayersMixinPlugin extends RequiredModsMixinPlugin {

    /**
     * Passes the patch label and its single required modid.
     */
    public BetterCloudsLayersMixinPlugin() {
        super("Better Clouds layers", "betterclouds");
    }
}
