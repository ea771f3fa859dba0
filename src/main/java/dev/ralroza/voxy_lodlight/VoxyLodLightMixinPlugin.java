package dev.ralroza.voxy_lodlight;

import dev.ralroza.core.RequiredModsMixinPlugin;

/** Apply only when Voxy is installed (the only target). */
public final class VoxyLodLightMixinPlugin extends RequiredModsMixinPlugin {
    public VoxyLodLightMixinPlugin() {
        // Display name first, then every mod id that must be present.
        super("Voxy LOD lighting", "voxy");
    }
}
