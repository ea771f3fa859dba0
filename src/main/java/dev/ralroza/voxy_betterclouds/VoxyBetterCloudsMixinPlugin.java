/*
 * Hands the inherited mixin plugin the patch name, also used in VoxyBetterCloudsPatch's logs, plus
 * voxy and betterclouds.
 */
package dev.ralroza.voxy_betterclouds;

import dev.ralroza.core.RequiredModsMixinPlugin;

public final class VoxyBetterCloudsMixinPlugin extends RequiredModsMixinPlugin {

    public VoxyBetterCloudsMixinPlugin() {
        super("Voxy x Better Clouds", "voxy", "betterclouds");
    }
}
