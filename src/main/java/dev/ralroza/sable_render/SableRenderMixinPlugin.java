/*
 * Supplies RequiredModsMixinPlugin with the label "Sable render distance" and Sable's mod id.
 */
package dev.ralroza.sable_render;

import dev.ralroza.core.ModIds;
import dev.ralroza.core.RequiredModsMixinPlugin;

public final class SableRenderMixinPlugin extends RequiredModsMixinPlugin {
    public SableRenderMixinPlugin() {
        super("Sable render distance", ModIds.SABLE);
    }
}
