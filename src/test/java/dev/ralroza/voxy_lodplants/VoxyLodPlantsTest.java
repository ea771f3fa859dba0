package dev.ralroza.voxy_lodplants;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import dev.ralroza.TestMod;

import me.cortex.voxy.common.voxelization.VoxelizedSection;
import me.cortex.voxy.common.voxelization.WorldConversionFactory;
import me.cortex.voxy.common.world.other.Mapper;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VoxyLodPlantsTest {
    interface Layout {
        Block at(int x, int y, int z);
    }

    private final Mapper mapper = new Mapper();

    @BeforeEach
    @AfterEach
    void defaults() throws Exception {
        TestMod.load();
        TestMod.setConfig("VOXY_LOD_PLANTS_IN_LOD", true);
        TestMod.setConfig("VOXY_LOD_PLANTS_MAX_LEVEL", 1);
        TestMod.setConfig("VOXY_LOD_PLANTS_MIN_PER_CELL", 2);
    }

    /** Mips a section laid out by blocks (sky light 15 in air) and returns it. */
    private long[] mip(Layout layout) {
        VoxelizedSection section = new VoxelizedSection();
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) {
            BlockState state = layout.at(x, y, z).defaultBlockState();
            section.section[VoxelizedSection.index(0, x, y, z)] =
                    Mapper.composeMappingId(state.canOcclude() ? 0 : 0x0F, mapper.getIdForBlockState(state), 0);
        }
        WorldConversionFactory.mipSection(section, mapper);
        return section.section;
    }

    private BlockState cell(long[] data, int level) {
        return mapper.getBlockStateFromBlockId(Mapper.getBlockId(data[VoxelizedSection.index(level, 0, 0, 0)]));
    }

    /** Ground at y 0, the given block at y 1 where (x, z) are both odd, grass at the other y 1 places. */
    private long[] field(Block ground, Block odd, Block rest) {
        return mip((x, y, z) -> y == 0 ? ground : y > 1 ? Blocks.AIR : (x & z & 1) == 1 ? odd : rest);
    }

    @Test
    void levelOneCellsKeepPlantsOverGround() {
        long[] data = field(Blocks.GRASS_BLOCK, Blocks.POPPY, Blocks.SHORT_GRASS);
        // i111 is looked at first, so the poppy wins, with the merged cell's light (the brightest, sky 15).
        assertEquals(Blocks.POPPY.defaultBlockState(), cell(data, 1));
        assertEquals(0x0F, Mapper.getLightId(data[VoxelizedSection.index(1, 0, 0, 0)]));
    }

    @Test
    void voxysBlockStaysWhenAGateFails() throws Exception {
        // A solid block among the upper children (Voxy takes it), or Voxy's choice is not opaque.
        assertEquals(Blocks.STONE.defaultBlockState(), cell(field(Blocks.GRASS_BLOCK, Blocks.STONE, Blocks.POPPY), 1));
        assertEquals(Blocks.OAK_LEAVES.defaultBlockState(), cell(field(Blocks.OAK_LEAVES, Blocks.POPPY, Blocks.POPPY), 1));
        // Too few plants: one of four below the minimum of 2, enough with 1.
        assertEquals(Blocks.GRASS_BLOCK.defaultBlockState(), cell(field(Blocks.GRASS_BLOCK, Blocks.POPPY, Blocks.AIR), 1));
        TestMod.setConfig("VOXY_LOD_PLANTS_MIN_PER_CELL", 1);
        assertEquals(Blocks.POPPY.defaultBlockState(), cell(field(Blocks.GRASS_BLOCK, Blocks.POPPY, Blocks.AIR), 1));
        // Ground and plants each half a level-n cell deep meet at level n (each call site's own level):
        // kept only up to the maximum level.
        for (int level = 2; level <= 4; level++) {
            assertEquals(Blocks.STONE.defaultBlockState(), cell(mip(deep(level)), level));
            TestMod.setConfig("VOXY_LOD_PLANTS_MAX_LEVEL", level);
            assertEquals(Blocks.SHORT_GRASS.defaultBlockState(), cell(mip(deep(level)), level));
        }
        TestMod.setConfig("VOXY_LOD_PLANTS_IN_LOD", false);
        assertEquals(Blocks.STONE.defaultBlockState(), cell(mip(deep(4)), 4));
    }

    private static Layout deep(int level) {
        int half = 1 << level - 1;
        return (x, y, z) -> y < half ? Blocks.STONE : y < 2 * half ? Blocks.SHORT_GRASS : Blocks.AIR;
    }

    @Test
    void plantsAreClassifiedByBlockTagsAndShape() {
        Block tagged = new Block(Properties.of().noOcclusion());
        tagged.tags.add(BlockTags.SAPLINGS);
        Map<Block, Boolean> plants = Map.of(
                Blocks.TALL_GRASS, true, Blocks.SUNFLOWER, true, Blocks.PITCHER_CROP, true, tagged, true,
                new Block(Properties.of().noCollission()), true, // no collision, occlusion or light: the shape fallback
                Blocks.TORCH, false, Blocks.GLASS_PANE, false, Blocks.WATER, false);
        plants.forEach((block, plant) -> assertEquals(plant ? block : Blocks.GRASS_BLOCK,
                cell(field(Blocks.GRASS_BLOCK, block, block), 1).getBlock(), String.valueOf(block)));
    }
}
