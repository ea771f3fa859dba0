// Stand-in for Minecraft's BushBlock (host): a plant that sits on the ground.
package net.minecraft.world.level.block;

public class BushBlock extends Block {
    public BushBlock(Properties properties) {
        super(properties);
    }
}
