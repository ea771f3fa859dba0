// Stand-in for Xaero's World Map LayeredRegionManager (partner mod, not available here): a dimension's layers by cave layer.
package xaero.map.region;

import java.util.HashMap;
import java.util.Map;

public class LayeredRegionManager {
    private final Map<Integer, MapLayer> layers = new HashMap<>();

    public MapLayer getLayer(int caveLayer) {
        return layers.computeIfAbsent(caveLayer, MapLayer::new);
    }
}
