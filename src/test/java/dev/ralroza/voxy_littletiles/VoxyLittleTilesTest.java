/*
 * Checks that the LittleTiles compat picks a representative block state for LOD only when the
 * tiles fill at least the configured percent of the block, and that switching the compat off
 * yields null even for ordinary block entities. Both settings are static config shared with other
 * tests, so the try block changes them and the finally block puts back LOD on and gate 0.
 */
package dev.ralroza.voxy_littletiles;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.ralroza.TestMod;
import dev.ralroza.core.RalroZaConfig;

import me.cortex.voxy.common.compat.LittleTilesLodCompat;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import team.creative.littletiles.common.block.entity.BETiles;
import team.creative.littletiles.common.block.little.tile.LittleTile;
import team.creative.littletiles.common.grid.LittleGrid;

class VoxyLittleTilesTest {
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();
    private static final BlockState LEAVES = Blocks.OAK_LEAVES.defaultBlockState();

    @Test
    void fillGateDropsSparseBlocksAndKeepsVoxysStateOtherwise() {
        TestMod.load();
        LittleGrid grid16 = new LittleGrid(16);
        // Stone: a quarter layer plus an 8x4x8 box (5/16); leaves: a 16x2x16 layer (1/8); 43.75 % in all.
        BETiles build = new BETiles(Blocks.GLASS.defaultBlockState(), grid16,
                new LittleTile(STONE, new int[]{0, 0, 0, 16, 4, 16}, new int[]{0, 4, 0, 8, 8, 8}),
                null,
                new LittleTile(LEAVES, new int[]{0, 12, 0, 16, 14, 16}));
        // Half of a 4-grid block: exactly 50 %.
        BETiles half = new BETiles(Blocks.GLASS.defaultBlockState(), new LittleGrid(4),
                new LittleTile(LEAVES, new int[]{0, 0, 0, 4, 2, 4}));
        BETiles empty = new BETiles(Blocks.GLASS.defaultBlockState(), grid16);
        // A plain block entity, not a tile container: the fill gate does not touch it, so it keeps
        // its own torch state even with the gate at 44.
        BlockEntity chest = new BlockEntity(Blocks.TORCH.defaultBlockState());
        try {
            // No gate: Voxy's own answer, the biggest tile's material.
            RalroZaConfig.setVoxyLittleTilesMinFillPercent(0);
            assertSame(STONE, LittleTilesLodCompat.representativeState(build));
            assertSame(LEAVES, LittleTilesLodCompat.representativeState(half));

            // 43 is below the 43.75 % fill, so stone (1280 of 4096 voxels against the leaves' 512)
            // still wins; 44 is above it and drops the entity to null.
            RalroZaConfig.setVoxyLittleTilesMinFillPercent(43);
            assertSame(STONE, LittleTilesLodCompat.representativeState(build));
            RalroZaConfig.setVoxyLittleTilesMinFillPercent(44);
            assertNull(LittleTilesLodCompat.representativeState(build));
            // At 44 an entity with no tiles, 0 % filled, also gets null.
            assertNull(LittleTilesLodCompat.representativeState(empty));
            assertSame(Blocks.TORCH.defaultBlockState(), LittleTilesLodCompat.representativeState(chest));
            // 32 of 64 voxels is exactly 50 %: kept at 50 and dropped at 51, so fill equal to the
            // gate passes.
            RalroZaConfig.setVoxyLittleTilesMinFillPercent(50);
            assertSame(LEAVES, LittleTilesLodCompat.representativeState(half));
            RalroZaConfig.setVoxyLittleTilesMinFillPercent(51);
            assertNull(LittleTilesLodCompat.representativeState(half));

            // Off: nothing gets a representative state.
            RalroZaConfig.setVoxyLittleTilesMinFillPercent(0);
            RalroZaConfig.setVoxyLittleTilesInLod(false);
            assertNull(LittleTilesLodCompat.representativeState(build));
            assertNull(LittleTilesLodCompat.representativeState(chest));
        } finally {
            RalroZaConfig.setVoxyLittleTilesInLod(true);
            RalroZaConfig.setVoxyLittleTilesMinFillPercent(0);
        }
    }
}
