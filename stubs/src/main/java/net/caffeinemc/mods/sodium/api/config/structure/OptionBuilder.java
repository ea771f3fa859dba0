// Stand-in for Sodium's config API (partner mod): what every option keeps, and its value read and changed
// through the binding, as the options screen does.
package net.caffeinemc.mods.sodium.api.config.structure;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.caffeinemc.mods.sodium.api.config.option.OptionImpact;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public abstract class OptionBuilder<V, B extends OptionBuilder<V, B>> {
    public final ResourceLocation id;
    public Component name;
    public Component tooltip;
    public boolean enabled = true;
    public V defaultValue;
    public Runnable storageHandler;
    private Consumer<V> setter;
    private Supplier<V> getter;

    OptionBuilder(ResourceLocation id) {
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B setName(Component name) {
        this.name = name;
        return self();
    }

    public B setTooltip(Component tooltip) {
        this.tooltip = tooltip;
        return self();
    }

    public B setEnabled(boolean enabled) {
        this.enabled = enabled;
        return self();
    }

    /** The cost hint the options screen shows beside the option; text output leaves it out. */
    public B setImpact(OptionImpact impact) {
        return self();
    }

    public B setDefaultValue(V value) {
        this.defaultValue = value;
        return self();
    }

    public B setStorageHandler(Runnable handler) {
        this.storageHandler = handler;
        return self();
    }

    public B setBinding(Consumer<V> setter, Supplier<V> getter) {
        this.setter = setter;
        this.getter = getter;
        return self();
    }

    public V value() {
        return getter.get();
    }

    /** Applies a value as the options screen does: through the binding, then the storage handler. */
    public void apply(V value) {
        setter.accept(value);
        storageHandler.run();
    }

    /** The value as the options screen shows it. */
    public String display() {
        return String.valueOf(value());
    }
}
