// Stand-in for Sable's SubLevelHoldingChunkMap (partner mod, not available here): the chunks held loaded for sub-levels.
package dev.ryanhcode.sable.sublevel.storage.holding;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

public class SubLevelHoldingChunkMap {
    private final ServerLevel level;
    private final Set<Long> held = new HashSet<>();

    public SubLevelHoldingChunkMap(ServerLevel level) {
        this.level = level;
    }

    public void updateChunkStatus(ChunkPos pos, boolean loaded) {
        if (loaded) held.add(key(pos)); else held.remove(key(pos));
    }

    public boolean isHeld(ChunkPos pos) {
        return held.contains(key(pos));
    }

    private static long key(ChunkPos pos) {
        return (long) pos.x << 32 | pos.z & 0xFFFFFFFFL;
    }
}
