// Stand-in for Voxy's WorldConversionFactory (partner mod, not available here): mips a voxelized section.
package me.cortex.voxy.common.voxelization;

import me.cortex.voxy.common.world.other.Mapper;
import me.cortex.voxy.common.world.other.Mipper;

public class WorldConversionFactory {
    /** Fills levels 1 to 4 of the section from level 0, one Mipper.mip call site per level. */
    public static void mipSection(VoxelizedSection section, Mapper mapper) {
        long[] d = section.section;
        for (int i = 0; i < 512; i++) {
            long[] c = children(d, 1, i);
            d[VoxelizedSection.index(1, 0, 0, 0) + i] = Mipper.mip(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], mapper);
        }
        for (int i = 0; i < 64; i++) {
            long[] c = children(d, 2, i);
            d[VoxelizedSection.index(2, 0, 0, 0) + i] = Mipper.mip(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], mapper);
        }
        for (int i = 0; i < 8; i++) {
            long[] c = children(d, 3, i);
            d[VoxelizedSection.index(3, 0, 0, 0) + i] = Mipper.mip(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], mapper);
        }
        long[] c = children(d, 4, 0);
        d[VoxelizedSection.index(4, 0, 0, 0)] = Mipper.mip(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7], mapper);
    }

    /** The eight children (one level down) of cell i of a level, in the order i000, i100, i001, i101, i010, i110, i011, i111. */
    private static long[] children(long[] d, int level, int i) {
        int side = 16 >> level;
        int x = (i % side) * 2, z = (i / side % side) * 2, y = (i / side / side) * 2;
        long[] c = new long[8];
        for (int k = 0; k < 8; k++) {
            c[k] = d[VoxelizedSection.index(level - 1, x + (k & 1), y + (k >> 2), z + (k >> 1 & 1))];
        }
        return c;
    }
}
