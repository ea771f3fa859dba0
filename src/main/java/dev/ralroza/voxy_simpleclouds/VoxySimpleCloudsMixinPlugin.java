package dev.ralroza.voxy_simpleclouds;

import dev.ralroza.core.RequiredModsMixinPlugin;

/** Apply only when both Voxy and Simple Clouds are installed. */
public final class VoxySimpleCloudsMixinPlugin extends RequiredModsMixinPlugin {
    public VoxySimpleCloudsMixinPlugin() {
        // Both mod ids must be present for the patch to apply.
        super("Voxy x Simple Clouds (atmospheric clouds)", "voxy", "simpleclouds");
    }
}
