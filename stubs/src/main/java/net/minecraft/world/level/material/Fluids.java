// Stand-in for Minecraft's Fluids (host): the fluid types.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Fluids {
    /**
     * Unregistered here; Minecraft registers the empty fluid.
     */
    public static final Fluid EMPTY = new Fluid();
    public static final Fluid WATER = Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace("water"), new Fluid());
}
