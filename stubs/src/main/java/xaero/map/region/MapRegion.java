// Stand-in for Xaero's World Map MapRegion (partner mod, not available here): 8x8 tile chunks, load state 0 new, 1 loading, 2 loaded.
package xaero.map.region;

/**
 * Keeps 64 tile chunk slots indexed x*8+z and a load state; isResting() is false only at state 1,
 * and a reload can be requested only at 0.
 */
public class MapRegion {
    public final Object writerThreadPauseSync = new Object();
    private final MapLayer layer;
    private final MapTileChunk[] chunks = new MapTileChunk[64];
    private volatile byte loadState;
    public boolean writingPaused;
    private boolean beingWritten;
    private boolean allCachePrepared;
    private boolean hasHadTerrain;
    private long lastSaveTime;

    public MapRegion(MapLayer layer) {
        this.layer = layer;
    }

    public int getCaveStart() {
        return layer.getCaveStart();
    }

    public int getCaveDepth() {
        return layer.caveDepth;
    }

    public byte getLoadState() {
        return loadState;
    }

    public void setLoadState(byte loadState) {
        this.loadState = loadState;
    }

    /** Not in the middle of a load. */
    public boolean isResting() {
        return loadState != 1;
    }

    public boolean canRequestReload_unsynced() {
        return loadState == 0;
    }

    public boolean isWritingPaused() {
        return writingPaused;
    }

    public void setBeingWritten(boolean beingWritten) {
        this.beingWritten = beingWritten;
    }

    public void setLastSaveTime(long lastSaveTime) {
        this.lastSaveTime = lastSaveTime;
    }

    public void setAllCachePrepared(boolean allCachePrepared) {
        this.allCachePrepared = allCachePrepared;
    }

    public void setHasHadTerrain() {
        hasHadTerrain = true;
    }

    public MapTileChunk getChunk(int x, int z) {
        return chunks[x << 3 | z];
    }

    public void setChunk(int x, int z, MapTileChunk chunk) {
        chunks[x << 3 | z] = chunk;
    }
}
