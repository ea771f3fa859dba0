// Stand-in for Voxy's VoxelizedSection (partner mod, not available here): a 16^3 section and its mip levels 1-4.
package me.cortex.voxy.common.voxelization;

public class VoxelizedSection {
    private static final int[] OFFSET = {0, 4096, 4608, 4672, 4680};
    public final long[] section = new long[4681];

    /** Index of cell (x, y, z) at a level, whose side is 16 >> level. */
    public static int index(int level, int x, int y, int z) {
        int side = 16 >> level;
        return OFFSET[level] + (y * side + z) * side + x;
    }
}
