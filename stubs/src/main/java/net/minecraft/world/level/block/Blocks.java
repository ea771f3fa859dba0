// Stand-in for Minecraft's Blocks (host): the vanilla blocks the mod and tests use, registered with their tags.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().noCollission().air()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of()));
    public static final Block GLASS = register("glass", new Block(Properties.of().noOcclusion()));
    public static final Block GLASS_PANE = register("glass_pane", new Block(Properties.of().noOcclusion()));
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.of().noOcclusion()), BlockTags.LEAVES);
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().noCollission()));
    public static final Block TORCH = register("torch", new Block(Properties.of().noCollission().lightLevel(s -> 14)));
    public static final Block SHORT_GRASS = register("short_grass", new BushBlock(Properties.of().noCollission()),
            BlockTags.REPLACEABLE_BY_TREES);
    public static final Block TALL_GRASS = register("tall_grass", new DoublePlantBlock(Properties.of().noCollission()),
            BlockTags.REPLACEABLE_BY_TREES);
    public static final Block POPPY = register("poppy", new FlowerBlock(Properties.of().noCollission()), BlockTags.FLOWERS);
    public static final Block SUNFLOWER = register("sunflower", new TallFlowerBlock(Properties.of().noCollission()),
            BlockTags.FLOWERS);
    public static final Block PITCHER_CROP = register("pitcher_crop", new PitcherCropBlock(Properties.of().noOcclusion()),
            BlockTags.CROPS);

    @SafeVarargs
    private static Block register(String name, Block block, TagKey<Block>... tags) {
        // Tags are attached to the block when it is registered, unlike Minecraft, where block tags
        // come from tag files loaded with the data packs after registration.
        block.tags.addAll(List.of(tags));
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
