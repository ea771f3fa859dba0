// Stand-in for Minecraft's FlowerBlock (host): a single flower.
package net.minecraft.world.level.block;

public class FlowerBlock extends BushBlock {
    public FlowerBlock(Properties properties) {
        super(properties);
    }
}
