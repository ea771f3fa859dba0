package dev.ralroza.voxy_littletiles.mixin;

import dev.ralroza.core.RalroZaConfig;

import me.cortex.voxy.common.compat.LittleTilesLodCompat;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import team.creative.creativecore.common.util.type.list.Pair;
import team.creative.littletiles.common.block.entity.BETiles;
import team.creative.littletiles.common.block.little.tile.LittleTile;
import team.creative.littletiles.common.block.little.tile.parent.IParentCollection;
import team.creative.littletiles.common.grid.LittleGrid;

/**
 * Applies the Voxy x LittleTiles LOD config at {@code LittleTilesLodCompat.representativeState}.
 *
 * <p>The config is a kill switch plus an optional minimum fill percentage: blocks whose tiles fill less
 * than that share of the block get no representative state.
 */
@Mixin(LittleTilesLodCompat.class)
public abstract class LittleTilesLodCompatMixin {

    @Inject(method = "representativeState", at = @At("HEAD"), cancellable = true)
    private static void mic$applyLittleTilesLodConfig(BlockEntity be, CallbackInfoReturnable<BlockState> cir) {
        // Feature off: null is returned for every block, so no LittleTiles block gets a
        // representative state.
        if (!RalroZaConfig.voxyLittleTilesInLod()) {
            cir.setReturnValue(null);
            return;
        }
        int minFillPercent = RalroZaConfig.voxyLittleTilesMinFillPercent();
        // A minimum of 0 or less, or a block entity that is not BETiles, keeps Voxy's own result.
        if (minFillPercent <= 0 || !(be instanceof BETiles tiles)) {
            return;
        }
        try {
            LittleGrid grid = tiles.getGrid();
            // Percent to fraction, compared with the summed tile volumes. For example, 25 becomes
            // 0.25, which two tiles of 0.125 each reach.
            double required = minFillPercent / 100.0;
            double filled = 0.0;
            for (Pair<IParentCollection, LittleTile> pair : tiles.allTiles()) {
                // Skip entries without a tile.
                if (pair.value == null) continue;
                filled += pair.value.getPercentVolume(grid);
                if (filled >= required) return; // dense enough; keep the representative state
            }
            // The total stayed below the minimum; this includes a block with no tiles.
            cir.setReturnValue(null);
        } catch (Throwable ignored) {
            // Leave the representative state unchanged if LittleTiles fails here
        }
    }
}
