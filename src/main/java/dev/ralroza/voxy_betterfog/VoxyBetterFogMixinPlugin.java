/*
 * Hands the inherited mixin plugin the patch name BetterFogBridge also logs, plus voxy and
 * betterfog.
 */
package dev.ralroza.voxy_betterfog;

import dev.ralroza.core.RequiredModsMixinPlugin;

public final class VoxyBetterFogMixinPlugin extends RequiredModsMixinPlugin {

    public VoxyBetterFogMixinPlugin() {
        super("Voxy x Better Fog", "voxy", "betterfog");
    }
}
