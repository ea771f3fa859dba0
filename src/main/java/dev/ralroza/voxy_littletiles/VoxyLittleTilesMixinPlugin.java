package dev.ralroza.voxy_littletiles;

import dev.ralroza.core.RequiredModsMixinPlugin;

/** LOD for LittleTiles; the mixins apply only when Voxy and LittleTiles are present. */
public final class VoxyLittleTilesMixinPlugin extends RequiredModsMixinPlugin {
    /**
     * Mixins apply only when both voxy and littletiles are present.
     */
    public VoxyLittleTilesMixinPlugin() {
        super("Voxy x LittleTiles LOD", "voxy", "littletiles");
    }
}
