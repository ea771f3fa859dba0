/*
 * Configures the shared required-mods mixin plugin with this patch's name and the mod ids voxy and
 * xaeroworldmap.
 */
package dev.ralroza.voxy_xaero;

import dev.ralroza.core.RequiredModsMixinPlugin;

public final class VoxyXaeroMixinPlugin extends RequiredModsMixinPlugin {
    public VoxyXaeroMixinPlugin() {
        super("Voxy on Xaero's map", "voxy", "xaeroworldmap");
    }
}
