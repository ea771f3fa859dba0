// Stand-in for Xaero's World Map MapTile (partner mod, not available here): 16x16 map blocks of one chunk.
package xaero.map.region;

/**
 * Keeps 256 block slots indexed z*16+x, so x 3, z 2 is slot 35, plus flags that only setters
 * touch.
 */
public class MapTile {
    private final MapBlock[] blocks = new MapBlock[256];
    private int worldInterpretationVersion;
    private int writtenCaveStart;
    private int writtenCaveDepth;
    private boolean writtenOnce;
    private boolean loaded;

    public MapBlock getBlock(int x, int z) {
        return blocks[z << 4 | x];
    }

    public void setBlock(int x, int z, MapBlock block) {
        blocks[z << 4 | x] = block;
    }

    public void setWorldInterpretationVersion(int version) {
        worldInterpretationVersion = version;
    }

    public void setWrittenCave(int caveStart, int caveDepth) {
        writtenCaveStart = caveStart;
        writtenCaveDepth = caveDepth;
    }

    public void setWrittenOnce(boolean writtenOnce) {
        this.writtenOnce = writtenOnce;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
