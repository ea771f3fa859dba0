// Stand-in for Xaero's World Map MapTileChunk (partner mod, not available here): 4x4 tiles of a region.
package xaero.map.region;

import xaero.map.MapProcessor;
import xaero.map.cache.BlockStateShortShapeCache;

/**
 * Keeps 16 tile slots indexed x*4+z, plus flags that only setters touch; includeInSave() is true
 * once any slot holds a tile.
 */
public class MapTileChunk {
    private final int x;
    private final int z;
    private final MapTile[] tiles = new MapTile[16];
    private byte loadState;
    private boolean hasHadTerrain;
    private boolean toUpdateBuffers;
    private boolean changed;

    public MapTileChunk(MapRegion region, int x, int z) {
        this.x = x;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public void setLoadState(byte loadState) {
        this.loadState = loadState;
    }

    public MapTile getTile(int x, int z) {
        return tiles[x << 2 | z];
    }

    public void setTile(int x, int z, MapTile tile, BlockStateShortShapeCache shapeCache, MapProcessor processor) {
        tiles[x << 2 | z] = tile;
    }

    /** Saved only when it holds a tile. */
    public boolean includeInSave() {
        for (MapTile tile : tiles) {
            if (tile != null) {
                return true;
            }
        }
        return false;
    }

    public void setHasHadTerrain() {
        hasHadTerrain = true;
    }

    /** The stand-in has no highlighters. */
    public boolean hasHighlightsIfUndiscovered() {
        return false;
    }

    public void setToUpdateBuffers(boolean toUpdateBuffers) {
        this.toUpdateBuffers = toUpdateBuffers;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
