// Stand-in for Voxy's Mipper (partner mod, not available here): merges eight voxels into one of the next LOD level.
package me.cortex.voxy.common.world.other;

public class Mipper {
    /**
     * Children are named iXYZ. The merged cell is the non-air child that stops the most light, the upper
     * layer first on ties, with that child's own light; all air gives the top corner i111.
     */
    public static long mip(long i000, long i100, long i001, long i101,
                           long i010, long i110, long i011, long i111, Mapper mapper) {
        long picked = i111;
        int best = -1;
        for (long v : new long[]{i111, i110, i011, i010, i101, i100, i001, i000}) {
            int opacity = mapper.getBlockStateOpacity(v);
            if (!Mapper.isAir(v) && opacity > best) {
                best = opacity;
                picked = v;
            }
        }
        return picked;
    }
}
