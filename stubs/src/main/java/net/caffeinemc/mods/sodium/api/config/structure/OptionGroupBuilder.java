// Stand-in for Sodium's config API (partner mod): a named group of options on a page.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class OptionGroupBuilder {
    public Component name;
    public final List<OptionBuilder<?, ?>> options = new ArrayList<>();

    public OptionGroupBuilder setName(Component name) {
        this.name = name;
        return this;
    }

    public OptionGroupBuilder addOption(OptionBuilder<?, ?> option) {
        options.add(option);
        return this;
    }
}
