// Stand-in for Voxy's WorldSection (partner mod, not available here): 32^3 voxels indexed y << 10 | z << 5 | x, reference counted.
package me.cortex.voxy.common.world;

import java.util.concurrent.atomic.AtomicInteger;

public class WorldSection {
    private final long[] data = new long[32 * 32 * 32];
    private final AtomicInteger refs = new AtomicInteger();

    void acquire() {
        refs.incrementAndGet();
    }

    public void release() {
        if (refs.decrementAndGet() < 0) {
            throw new IllegalStateException("section released more often than acquired");
        }
    }

    public synchronized void set(int x, int y, int z, long voxel) {
        data[y << 10 | z << 5 | x] = voxel;
    }

    public synchronized void copyDataTo(long[] out) {
        System.arraycopy(data, 0, out, 0, data.length);
    }
}
