// Stand-in for Xaero's World Map MapDimension (partner mod, not available here): a dimension's map layers.
package xaero.map.world;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.map.region.LayeredRegionManager;

public class MapDimension {
    private final ResourceKey<Level> dimId;
    private final LayeredRegionManager layeredMapRegions = new LayeredRegionManager();

    public MapDimension(ResourceKey<Level> dimId) {
        this.dimId = dimId;
    }

    public ResourceKey<Level> getDimId() {
        return dimId;
    }

    public LayeredRegionManager getLayeredMapRegions() {
        return layeredMapRegions;
    }
}
