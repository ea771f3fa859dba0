// Stand-in for Voxy's HierarchicalOcclusionTraverser (partner mod, not available here): its detail-pressure update.
package me.cortex.voxy.client.core.rendering.hierachical;

public class HierarchicalOcclusionTraverser {
    private final AsyncNodeManager nodeManager;
    /** How much coarser the LOD is chosen (1 = full detail, 16 = 4x coarser). */
    private float detailPressureScale = 1.0f;

    public HierarchicalOcclusionTraverser(AsyncNodeManager nodeManager) {
        this.nodeManager = nodeManager;
    }

    /** Per frame: doubles the scale while the geometry buffer is over 90 % full, halves it otherwise. */
    public void updateDetailPressure() {
        double fullness = (double) this.nodeManager.getUsedGeometryCapacity()
                / Math.max(1L, this.nodeManager.getGeometryCapacity());
        this.detailPressureScale = fullness > 0.9
                ? Math.min(this.detailPressureScale * 2.0f, 16.0f)
                : Math.max(this.detailPressureScale * 0.5f, 1.0f);
    }
}
