// Stand-in for Sodium's config API (partner mod): a mod's entry in the options screen, with its pages.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class ModOptionsBuilder {
    public String name;
    public ResourceLocation icon;
    public final List<OptionPageBuilder> pages = new ArrayList<>();

    public ModOptionsBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public ModOptionsBuilder setNonTintedIcon(ResourceLocation icon) {
        this.icon = icon;
        return this;
    }

    public ModOptionsBuilder addPage(OptionPageBuilder page) {
        pages.add(page);
        return this;
    }
}
