/*
 * Hands the inherited mixin plugin the patch name BigWaterLodBridge also logs, plus voxy and
 * bigwater.
 */
package dev.ralroza.voxy_bigwater;

import dev.ralroza.core.RequiredModsMixinPlugin;

public final class VoxyBigWaterMixinPlugin extends RequiredModsMixinPlugin {

    public VoxyBigWaterMixinPlugin() {
        super("Voxy x Big Water", "voxy", "bigwater");
    }
}
