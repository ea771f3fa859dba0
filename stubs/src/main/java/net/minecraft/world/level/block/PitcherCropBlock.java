// Stand-in for Minecraft's PitcherCropBlock (host): a pitcher crop.
package net.minecraft.world.level.block;

public class PitcherCropBlock extends DoublePlantBlock {
    public PitcherCropBlock(Properties properties) {
        super(properties);
    }
}
