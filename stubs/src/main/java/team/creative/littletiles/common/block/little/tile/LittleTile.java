// Stand-in for LittleTiles' LittleTile (partner mod, not available here): one material and its boxes of grid cells.
package team.creative.littletiles.common.block.little.tile;

import net.minecraft.world.level.block.state.BlockState;

import team.creative.littletiles.common.grid.LittleGrid;

public class LittleTile {
    private final BlockState state;
    /** Each box is {minX, minY, minZ, maxX, maxY, maxZ} in cells of the block's grid. */
    private final int[][] boxes;

    public LittleTile(BlockState state, int[]... boxes) {
        this.state = state;
        this.boxes = boxes;
    }

    public BlockState getState() {
        return state;
    }

    /** The share of the block (0..1) that the boxes fill. */
    public double getPercentVolume(LittleGrid grid) {
        long cells = 0;
        for (int[] b : boxes) {
            cells += (long) (b[3] - b[0]) * (b[4] - b[1]) * (b[5] - b[2]);
        }
        return cells / ((double) grid.count * grid.count * grid.count);
    }
}
