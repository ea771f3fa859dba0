/*
 * Hands a display label and the mod ids voxy, iris and simpleclouds to RequiredModsMixinPlugin.
 */
package dev.ralroza.voxy_iris;

import dev.ralroza.core.RequiredModsMixinPlugin;

public final class VoxyIrisMixinPlugin extends RequiredModsMixinPlugin {
    public VoxyIrisMixinPlugin() {
        super("Voxy x Simple Clouds (shaders)", "voxy", "iris", "simpleclouds");
    }
}
