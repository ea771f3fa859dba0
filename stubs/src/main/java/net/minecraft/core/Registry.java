// Stand-in for Minecraft's Registry (host): values by id, and the id of a value.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.keys.put(value, id);
        return value;
    }

    /** The id of a value, null if it was never registered. */
    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }
}
