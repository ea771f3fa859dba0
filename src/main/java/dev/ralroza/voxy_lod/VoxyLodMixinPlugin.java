package dev.ralroza.voxy_lod;

import dev.ralroza.core.RequiredModsMixinPlugin;

/** Voxy LOD transition; the mixins apply only when Voxy is present. */
public final class VoxyLodMixinPlugin extends RequiredModsMixinPlugin {
    public VoxyLodMixinPlugin() {
        // Only voxy is required here.
        super("Voxy LOD transition", "voxy");
    }
}
