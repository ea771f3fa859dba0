/*
 * Hands RequiredModsMixinPlugin the label "Voxy LOD detail" and the required mod id "voxy".
 */
package dev.ralroza.voxy_loddetail;

import dev.ralroza.core.RequiredModsMixinPlugin;

public final class VoxyLodDetailMixinPlugin extends RequiredModsMixinPlugin {
    public VoxyLodDetailMixinPlugin() {
        super("Voxy LOD detail", "voxy");
    }
}
