/*
 * Hands the inherited mixin plugin this patch's name and the mod ids voxy and atmospherics.
 */
package dev.ralroza.voxy_atmospherics;

import dev.ralroza.core.RequiredModsMixinPlugin;

public final class VoxyAtmosphericsMixinPlugin extends RequiredModsMixinPlugin {

    public VoxyAtmosphericsMixinPlugin() {
        super("Voxy x Atmospherics", "voxy", "atmospherics");
    }
}
