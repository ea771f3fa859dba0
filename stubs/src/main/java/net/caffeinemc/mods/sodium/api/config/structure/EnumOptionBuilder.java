// Stand-in for Sodium's config API (partner mod): a selector over an enum's constants with their names.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class EnumOptionBuilder<E extends Enum<E>> extends OptionBuilder<E, EnumOptionBuilder<E>> {
    public final Class<E> type;
    public Function<E, Component> elementNames = e -> Component.literal(e.name());

    EnumOptionBuilder(ResourceLocation id, Class<E> type) {
        super(id);
        this.type = type;
    }

    public EnumOptionBuilder<E> setElementNameProvider(Function<E, Component> names) {
        this.elementNames = names;
        return this;
    }

    @Override
    public String display() {
        return elementNames.apply(value()).getString();
    }
}
