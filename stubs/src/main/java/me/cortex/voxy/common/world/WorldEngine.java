// Stand-in for Voxy's WorldEngine (partner mod, not available here): the LOD store, sections of voxels by level and position.
package me.cortex.voxy.common.world;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.cortex.voxy.common.world.other.Mapper;

public class WorldEngine {
    private record Key(int lvl, int x, int y, int z) {
    }

    private final Map<Key, WorldSection> sections = new ConcurrentHashMap<>();
    private final Mapper mapper;
    public volatile boolean live = true;
    private volatile long lastActiveNanos;

    public WorldEngine(Mapper mapper) {
        this.mapper = mapper;
    }

    public Mapper getMapper() {
        return mapper;
    }

    public boolean isLive() {
        return live;
    }

    /** Keeps the engine from being closed as idle. */
    public void markActive() {
        lastActiveNanos = System.nanoTime();
    }

    /** The section, created empty if missing; release it after use. */
    public WorldSection acquire(int lvl, int x, int y, int z) {
        WorldSection section = sections.computeIfAbsent(new Key(lvl, x, y, z), k -> new WorldSection());
        section.acquire();
        return section;
    }

    /** The section if the store has it, else null; release it after use. */
    public WorldSection acquireIfExists(int lvl, int x, int y, int z) {
        WorldSection section = sections.get(new Key(lvl, x, y, z));
        if (section != null) {
            section.acquire();
        }
        return section;
    }
}
