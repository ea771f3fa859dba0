// Stand-in for Sodium's config API (partner mod): an on/off option.
package net.caffeinemc.mods.sodium.api.config.structure;

import net.minecraft.resources.ResourceLocation;

public final class BooleanOptionBuilder extends OptionBuilder<Boolean, BooleanOptionBuilder> {
    BooleanOptionBuilder(ResourceLocation id) {
        super(id);
    }

    @Override
    public String display() {
        return value() ? "On" : "Off";
    }
}
