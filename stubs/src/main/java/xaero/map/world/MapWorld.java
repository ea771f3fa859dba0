// Stand-in for Xaero's World Map MapWorld (partner mod, not available here): the mapped world and its shown dimension.
package xaero.map.world;

public class MapWorld {
    private final MapDimension currentDimension;
    public boolean cacheOnlyMode;

    public MapWorld(MapDimension currentDimension) {
        this.currentDimension = currentDimension;
    }

    public boolean isCacheOnlyMode() {
        return cacheOnlyMode;
    }

    public MapDimension getCurrentDimension() {
        return currentDimension;
    }
}
