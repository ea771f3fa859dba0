/*
 * Adjusts the geometry buffer size chosen by Voxy's getGeometryBufferSize. The first hook shifts
 * the free-VRAM reading that the method sees by the difference between the configured headroom and
 * 1536 MB. The wrapper then raises the result to an optional minimum, aligns it down to 8 bytes,
 * and reports both Voxy's pick and the returned size to LodDetailDiagnostics. When the override
 * property is set, both hooks leave the values unchanged.
 */
package dev.ralroza.voxy_loddetail.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.ralroza.core.RalroZaConfig;
import dev.ralroza.voxy_loddetail.LodDetailDiagnostics;

import me.cortex.voxy.client.core.VoxyRenderSystem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(VoxyRenderSystem.class)
public abstract class GeometryBufferSizeMixin {
    /**
     * 1536 MB is the baseline the configured headroom is compared against; a configured headroom
     * equal to it leaves free VRAM unchanged.
     */
    private static final long MIC$VOXY_HEADROOM = 1_536L * 1024L * 1024L;
    /**
     * Set when the user overrides Voxy's geometry buffer size through the
     * voxy.geometryBufferSizeOverrideMB property; both hooks then leave Voxy's
     * size alone.
     */
    private static final boolean MIC$VOXY_OVERRIDE_SET =
            !System.getProperty("voxy.geometryBufferSizeOverrideMB", "").isEmpty();

    @ModifyExpressionValue(
            method = "getGeometryBufferSize",
            at = @At(
                    value = "INVOKE",
                    target = "Lme/cortex/voxy/client/core/gl/Capabilities;getFreeDedicatedGpuMemory()J"))
    private static long mic$reclaimHeadroom(long freeVram) {
        if (MIC$VOXY_OVERRIDE_SET) {
            return freeVram;
        }
        // Multiplying by long literals converts MB to bytes in long arithmetic, so large settings
        // do not overflow int.
        long headroom = RalroZaConfig.voxyLodDetailGeometryHeadroomMB() * 1024L * 1024L;
        if (headroom >= MIC$VOXY_HEADROOM) {
            // Example: a headroom of 2048 MB lowers free VRAM by 512 MB, never below zero, while
            // 1024 MB raises it by 512 MB.
            return Math.max(0L, freeVram - (headroom - MIC$VOXY_HEADROOM));
        }
        return freeVram + (MIC$VOXY_HEADROOM - headroom);
    }

    /**
     * Optionally floor Voxy's chosen size to the configured minimum, align it
     * down to an 8-byte boundary, and record both sizes.
     */
    @WrapMethod(method = "getGeometryBufferSize")
    private static long mic$getGeometryBufferSize(Operation<Long> original) {
        long voxyChose = original.call();
        if (MIC$VOXY_OVERRIDE_SET) {
            // Both values are recorded even when nothing is changed, so the diagnostics and the
            // largest-capacity tracking still see the allocated size.
            LodDetailDiagnostics.recordCapacity(voxyChose, voxyChose);
            return voxyChose;
        }

        long effective = voxyChose;
        long floor = RalroZaConfig.voxyLodDetailGeometryBufferMinMB() * 1024L * 1024L;
        // A floor of zero or less means no minimum; Voxy's size is only ever raised here, never
        // lowered.
        if (floor > 0L && floor > effective) {
            effective = floor;
        }
        // Clears the low three bits, e.g. 1000003 becomes 1000000; because this runs after the
        // floor, the returned size is always a multiple of 8.
        effective &= ~7L;

        LodDetailDiagnostics.recordCapacity(voxyChose, effective);
        return effective;
    }

}
