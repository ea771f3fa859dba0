// Stand-in for Xaero's World Map MapSaveLoad (partner mod, not available here): loads requested regions.
package xaero.map.file;

import java.util.ArrayDeque;
import java.util.Queue;

import xaero.map.region.MapRegion;

public class MapSaveLoad {
    private final Queue<MapRegion> toLoad = new ArrayDeque<>();
    private boolean regionDetectionComplete;

    public boolean isRegionDetectionComplete() {
        return regionDetectionComplete;
    }

    public void requestLoad(MapRegion region, String reason) {
        region.setLoadState((byte) 1);
        toLoad.add(region);
    }

    /** Detects the saved regions (none), then loads each requested one. */
    public void run() {
        regionDetectionComplete = true;
        for (MapRegion region; (region = toLoad.poll()) != null; ) {
            region.setLoadState((byte) 2);
        }
    }
}
