// Stand-in for Minecraft's Biome (host): only a type name.
package net.minecraft.world.level.biome;

public class Biome {
}
