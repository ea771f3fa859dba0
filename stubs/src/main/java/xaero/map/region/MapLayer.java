// Stand-in for Xaero's World Map MapLayer (partner mod, not available here): one layer's regions.
package xaero.map.region;

import java.util.HashMap;
import java.util.Map;

public class MapLayer {
    private final int caveStart;
    /** The layer's cave depth; the surface layer has none. */
    public int caveDepth;
    private final Map<Long, MapRegion> regions = new HashMap<>();

    public MapLayer(int caveStart) {
        this.caveStart = caveStart;
    }

    public int getCaveStart() {
        return caveStart;
    }

    public MapRegion getRegion(int regionX, int regionZ, boolean create) {
        long key = (long) regionX << 32 | (regionZ & 0xFFFFFFFFL);
        return create ? regions.computeIfAbsent(key, k -> new MapRegion(this)) : regions.get(key);
    }
}
