package dev.ralroza.voxy_lod.mixin;

import dev.ralroza.core.RalroZaConfig;

import me.cortex.voxy.client.core.rendering.ChunkBoundRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Pulls the radius of Voxy's chunk-bound culling inward by the configured number of blocks, so LOD terrain
 * overlaps the edge of vanilla terrain.
 */
@Mixin(value = ChunkBoundRenderer.class)
public abstract class ChunkBoundRendererMixin {
    /**
     * Rewrites the first float local stored in render, which this mixin treats as the cull radius.
     */
    @ModifyVariable(method = "render", at = @At(value = "STORE"), ordinal = 0)
    private float mic$pullCullRadiusInward(float renderDistance) {
        int overlap = RalroZaConfig.voxyLodEdgeOverlapBlocks();
        // Zero or negative overlap keeps the radius. For example, 256 with an overlap of 32 gives
        // 224, while 40 gives 16 because of the floor.
        if (overlap <= 0) {
            return renderDistance;
        }
        // Never below 16 blocks.
        return Math.max(16f, renderDistance - overlap);
    }
}
