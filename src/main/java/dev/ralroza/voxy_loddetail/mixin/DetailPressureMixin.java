/*
 * Wraps Voxy's per-tick detail-pressure update in HierarchicalOcclusionTraverser. With stabilising
 * off, Voxy's own update runs unchanged. With it on, Voxy's update is replaced by a small
 * multiplicative step driven by how full the geometry buffer is, read through the shadowed node
 * manager. Either way, LodDetailDiagnostics.tick receives the final scale together with the used
 * and total geometry capacity.
 */
package dev.ralroza.voxy_loddetail.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.ralroza.core.RalroZaConfig;
import dev.ralroza.voxy_loddetail.LodDetailDiagnostics;

import me.cortex.voxy.client.core.rendering.hierachical.AsyncNodeManager;
import me.cortex.voxy.client.core.rendering.hierachical.HierarchicalOcclusionTraverser;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(HierarchicalOcclusionTraverser.class)
public abstract class DetailPressureMixin {
    /** Full-buffer threshold (0.95 = "95% full"). */
    private static final double MIC$FULL = 0.95;
    /** Per-tick multiplicative steps. */
    private static final float MIC$RISE = 1.004f;
    /**
     * FALL is the reciprocal of RISE, so one rising tick followed by one falling tick returns the
     * scale to about where it started.
     */
    private static final float MIC$FALL = 1.0f / MIC$RISE;

    @Shadow
    private float detailPressureScale;

    @Shadow
    @Final
    private AsyncNodeManager nodeManager;

    /**
     * Smooth the pressure scale instead of bang-bang control: rise a touch each
     * tick while above 95% full, fall the same small amount otherwise, never
     * below 1.0 and clamped at the config ceiling.
     */
    @WrapMethod(method = "updateDetailPressure")
    private void mic$updateDetailPressure(Operation<Void> original) {
        if (!RalroZaConfig.voxyLodDetailStabilisePressure()) {
            original.call();
            LodDetailDiagnostics.tick(this.detailPressureScale,
                    this.nodeManager.getUsedGeometryCapacity(),
                    this.nodeManager.getGeometryCapacity());
            return;
        }

        // Capacity and usage are read once here and reused for the diagnostics tick, so the logged
        // numbers match the ones the decision used.
        long capacity = this.nodeManager.getGeometryCapacity();
        long used = this.nodeManager.getUsedGeometryCapacity();
        // Math.max guards a zero capacity: 0 used over 0 capacity gives 0.0 fullness, which counts
        // as not full.
        double fullness = (double) used / Math.max(1L, capacity);
        // The config value is a percentage, e.g. 300 gives a ceiling of 3.0.
        float ceiling = RalroZaConfig.voxyLodDetailPressureCeiling() / 100.0f;

        // Example: 970 MB used of 1000 MB gives 0.97, which is above 0.95, so a scale of 1.5
        // becomes 1.506.
        if (fullness > MIC$FULL) {
            this.detailPressureScale = Math.min(this.detailPressureScale * MIC$RISE, ceiling);
        } else {
            this.detailPressureScale = Math.max(this.detailPressureScale * MIC$FALL, 1.0f);
        }
        // A falling tick alone cannot pull a scale that is already above the ceiling down to it,
        // so this clamp applies the ceiling in both branches; it also overrides the 1.0 floor when
        // the ceiling is below 1.0.
        if (this.detailPressureScale > ceiling) {
            this.detailPressureScale = ceiling;
        }

        LodDetailDiagnostics.tick(this.detailPressureScale, used, capacity);
    }
}
