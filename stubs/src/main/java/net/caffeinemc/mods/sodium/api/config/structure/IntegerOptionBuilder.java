// Stand-in for Sodium's config API (partner mod): a slider over a range with a step and a value label.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.IntFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class IntegerOptionBuilder extends OptionBuilder<Integer, IntegerOptionBuilder> {
    public int min;
    public int max;
    public int step;
    public IntFunction<Component> formatter = value -> Component.literal(String.valueOf(value));

    IntegerOptionBuilder(ResourceLocation id) {
        super(id);
    }

    public IntegerOptionBuilder setRange(int min, int max, int step) {
        this.min = min;
        this.max = max;
        this.step = step;
        return this;
    }

    public IntegerOptionBuilder setValueFormatter(IntFunction<Component> formatter) {
        this.formatter = formatter;
        return this;
    }

    @Override
    public String display() {
        return formatter.apply(value()).getString();
    }
}
