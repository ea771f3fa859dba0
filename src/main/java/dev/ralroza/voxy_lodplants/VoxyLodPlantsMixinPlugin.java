package dev.ralroza.voxy_lodplants;

import dev.ralroza.core.RequiredModsMixinPlugin;

/** Apply only when Voxy is installed (the only target). */
public final class VoxyLodPlantsMixinPlugin extends RequiredModsMixinPlugin {
    public VoxyLodPlantsMixinPlugin() {
        // Voxy's mod id must be present for the patch to apply.
        super("Voxy LOD plants", "voxy");
    }
}
