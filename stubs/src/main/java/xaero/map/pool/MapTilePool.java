// Stand-in for Xaero's World Map MapTilePool (partner mod, not available here): hands out tiles.
package xaero.map.pool;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.map.region.MapTile;

public class MapTilePool {
    public MapTile get(ResourceKey<Level> dimension, int chunkX, int chunkZ) {
        return new MapTile();
    }
}
