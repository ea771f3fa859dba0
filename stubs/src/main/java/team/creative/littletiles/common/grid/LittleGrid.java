// Stand-in for LittleTiles' LittleGrid (partner mod, not available here): a block split into count^3 cells.
package team.creative.littletiles.common.grid;

public class LittleGrid {
    public final int count;

    public LittleGrid(int count) {
        this.count = count;
    }
}
