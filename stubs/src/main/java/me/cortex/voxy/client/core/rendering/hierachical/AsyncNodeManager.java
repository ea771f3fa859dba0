// Stand-in for Voxy's AsyncNodeManager (partner mod, not available here): the geometry buffer's fill.
package me.cortex.voxy.client.core.rendering.hierachical;

public class AsyncNodeManager {
    private final long geometryCapacity;
    private long usedGeometry;

    public AsyncNodeManager(long geometryCapacity) {
        this.geometryCapacity = geometryCapacity;
    }

    /** Uploads (positive) or frees (negative) geometry bytes, within the buffer. */
    public void uploadGeometry(long bytes) {
        this.usedGeometry = Math.max(0L, Math.min(this.geometryCapacity, this.usedGeometry + bytes));
    }

    public long getGeometryCapacity() {
        return this.geometryCapacity;
    }

    public long getUsedGeometryCapacity() {
        return this.usedGeometry;
    }
}
