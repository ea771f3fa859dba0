// Stand-in for Xaero's World Map MapRegionHighlightsPreparer (partner mod, not available here).
package xaero.map.highlight;

import xaero.map.region.MapRegion;

public class MapRegionHighlightsPreparer {
    /** Gathers the highlights (claims...) of a tile chunk; the stand-in has no highlighters. */
    public void prepare(MapRegion region, int localX, int localZ, boolean discovered) {
    }
}
