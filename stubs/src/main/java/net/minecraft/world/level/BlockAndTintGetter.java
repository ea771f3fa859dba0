// Stand-in for Minecraft's BlockAndTintGetter (host): a view of blocks with tints.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
