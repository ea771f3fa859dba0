/*
 * Stops Sable holding-map chunks from being marked unloaded while any player in the level is
 * within the configured horizontal range of the chunk centre. Load updates always pass through.
 * Unload updates are cancelled at method start when a player is close enough.
 */
package dev.ralroza.sable_render.mixin;

import dev.ralroza.core.RalroZaConfig;
import dev.ryanhcode.sable.sublevel.storage.holding.SubLevelHoldingChunkMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SubLevelHoldingChunkMap.class)
public abstract class SubLevelHoldingChunkMapMixin {
    @Shadow
    @Final
    private ServerLevel level;

    @Inject(method = "updateChunkStatus", at = @At("HEAD"), cancellable = true)
    private void mic$keepLoadedNearPlayers(ChunkPos pos, boolean loaded, CallbackInfo ci) {
        if (loaded || !RalroZaConfig.sableRenderKeepLoaded()) return;
        double rangeBlocks = RalroZaConfig.sableRenderRangeBlocks();
        double rangeSq = rangeBlocks * rangeBlocks;
        // Shifting the chunk coordinate by 4 gives block coordinates, and adding 8 gives the
        // centre, so chunk (3, -2) has its centre at (56, -24).
        double centerX = (pos.x << 4) + 8;
        double centerZ = (pos.z << 4) + 8;
        for (ServerPlayer player : level.players()) {
            double dx = player.getX() - centerX;
            double dz = player.getZ() - centerZ;
            // Squared horizontal distance, ignoring height, is compared with the squared range, so
            // no square root is needed.
            if (dx * dx + dz * dz < rangeSq) {
                ci.cancel();
                return;
            }
        }
    }
}
