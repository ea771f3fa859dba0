// Stand-in for Voxy's LittleTilesLodCompat (partner mod, not available here): the state a block entity is baked into the LOD as.
package me.cortex.voxy.common.compat;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import team.creative.creativecore.common.util.type.list.Pair;
import team.creative.littletiles.common.block.entity.BETiles;
import team.creative.littletiles.common.block.little.tile.LittleTile;
import team.creative.littletiles.common.block.little.tile.parent.IParentCollection;

public final class LittleTilesLodCompat {

    /** A LittleTiles block becomes one full voxel of its biggest tile's material; any other keeps its own state. */
    public static BlockState representativeState(BlockEntity be) {
        if (!(be instanceof BETiles tiles)) {
            return be.getBlockState();
        }
        LittleTile biggest = null;
        double biggestVolume = 0;
        for (Pair<IParentCollection, LittleTile> pair : tiles.allTiles()) {
            double volume = pair.value == null ? 0 : pair.value.getPercentVolume(tiles.getGrid());
            if (volume > biggestVolume) {
                biggest = pair.value;
                biggestVolume = volume;
            }
        }
        return biggest == null ? null : biggest.getState();
    }

    private LittleTilesLodCompat() {}
}
