/*
 * Hands RequiredModsMixinPlugin the label "Voxy LOD fog" and the required mod id "voxy".
 */
package dev.ralroza.voxy_lodfog;

import dev.ralroza.core.RequiredModsMixinPlugin;

public final class VoxyLodFogMixinPlugin extends RequiredModsMixinPlugin {
    public VoxyLodFogMixinPlugin() {
        super("Voxy LOD fog", "voxy");
    }
}
