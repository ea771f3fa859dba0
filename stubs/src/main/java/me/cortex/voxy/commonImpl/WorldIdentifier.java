// Stand-in for Voxy's WorldIdentifier (partner mod, not available here): finds the LOD engine of a level.
package me.cortex.voxy.commonImpl;

import java.util.Map;
import java.util.WeakHashMap;

import me.cortex.voxy.common.world.WorldEngine;

import net.minecraft.world.level.Level;

public class WorldIdentifier {
    private static final Map<Level, WorldEngine> ENGINES = new WeakHashMap<>();

    /** Voxy opens an engine when it starts storing a level. */
    public static synchronized void attach(Level level, WorldEngine engine) {
        ENGINES.put(level, engine);
    }

    public static synchronized WorldEngine ofEngineNullable(Level level) {
        return level == null ? null : ENGINES.get(level);
    }
}
