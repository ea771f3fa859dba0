// Stand-in for Xaero's World Map MapProcessor (partner mod, not available here): the map of the current world and its parts.
package xaero.map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.map.cache.BlockStateShortShapeCache;
import xaero.map.file.MapSaveLoad;
import xaero.map.highlight.MapRegionHighlightsPreparer;
import xaero.map.pool.MapTilePool;
import xaero.map.region.MapRegion;
import xaero.map.region.OverlayManager;
import xaero.map.world.MapDimension;
import xaero.map.world.MapWorld;

/**
 * Holds one client level's map world and its helpers; each onRenderProcess() call first completes
 * every queued region load, then calls the writer's onRender(), which is empty here.
 */
public class MapProcessor {
    public final Object renderThreadPauseSync = new Object();
    private final ClientLevel world;
    private final String currentWorldId;
    private final MapWorld mapWorld;
    private final MapSaveLoad mapSaveLoad = new MapSaveLoad();
    private final MapWriter mapWriter = new MapWriter(this);
    private final MapTilePool tilePool = new MapTilePool();
    private final OverlayManager overlayManager = new OverlayManager();
    private final MapRegionHighlightsPreparer highlightsPreparer = new MapRegionHighlightsPreparer();
    private final BlockStateShortShapeCache shapeCache = new BlockStateShortShapeCache();
    public boolean writingPaused;
    public boolean waitingForWorldUpdate;
    public boolean currentMapLocked;
    public boolean flowers;
    /** The shown layer; the surface is keyed Integer.MAX_VALUE, cave layers by their start. */
    public int currentCaveLayer = Integer.MAX_VALUE;

    public MapProcessor(ClientLevel world, String worldId) {
        this.world = world;
        this.currentWorldId = worldId;
        this.mapWorld = new MapWorld(new MapDimension(world.dimension()));
    }

    /** One frame: finish the requested region loads, then the writer's pass. */
    public void onRenderProcess() {
        mapSaveLoad.run();
        mapWriter.onRender();
    }

    public ClientLevel getWorld() {
        return world;
    }

    public MapWorld getMapWorld() {
        return mapWorld;
    }

    public boolean isWritingPaused() {
        return writingPaused;
    }

    public boolean isWaitingForWorldUpdate() {
        return waitingForWorldUpdate;
    }

    public boolean isCurrentMapLocked() {
        return currentMapLocked;
    }

    public boolean isCurrentMultiworldWritable() {
        return !currentMapLocked;
    }

    public String getCurrentWorldId() {
        return currentWorldId;
    }

    public boolean ignoreWorld(Level level) {
        return level != world;
    }

    public MapSaveLoad getMapSaveLoad() {
        return mapSaveLoad;
    }

    public int getCurrentCaveLayer() {
        return currentCaveLayer;
    }

    public boolean isFlowersConfig() {
        return flowers;
    }

    public MapRegion getLeafMapRegion(int caveLayer, int regionX, int regionZ, boolean create) {
        return mapWorld.getCurrentDimension().getLayeredMapRegions().getLayer(caveLayer).getRegion(regionX, regionZ, create);
    }

    /** A changed region is saved this long after its last save. */
    public long getSaveTime() {
        return 60_000L;
    }

    public MapRegionHighlightsPreparer getMapRegionHighlightsPreparer() {
        return highlightsPreparer;
    }

    public MapTilePool getTilePool() {
        return tilePool;
    }

    public ResourceKey<Level> getCurrentDimension() {
        return world.dimension();
    }

    public MapWriter getMapWriter() {
        return mapWriter;
    }

    public BlockStateShortShapeCache getBlockStateShortShapeCache() {
        return shapeCache;
    }

    public OverlayManager getOverlayManager() {
        return overlayManager;
    }
}
