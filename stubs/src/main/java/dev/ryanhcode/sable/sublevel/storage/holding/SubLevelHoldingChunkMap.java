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
        long key = (long) pos.x << 32 | pos.z & 0xFFFFFFFFL;
        if (loaded) held.add(key); else held.remove(key);
    }

    public boolean isHeld(ChunkPos pos) {
        return held.contains((long) pos.x << 32 | pos.z & 0xFFFFFFFFL);
    }
}
