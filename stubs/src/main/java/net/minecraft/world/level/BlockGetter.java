// Stand-in for Minecraft's BlockGetter (host): a view of blocks that shapes and light are measured in.
package net.minecraft.world.level;

public interface BlockGetter {
}
