// Stand-in for Xaero's World Map MapWriter (partner mod, not available here): the per-frame writer of the map.
package xaero.map;

import net.minecraft.world.level.block.state.BlockState;

public class MapWriter {
    private final MapProcessor mapProcessor;

    public MapWriter(MapProcessor mapProcessor) {
        this.mapProcessor = mapProcessor;
    }

    /** Runs once each frame; Xaero writes the client's loaded chunks here, none in the stand-in. */
    public void onRender() {
    }

    public MapProcessor getMapProcessor() {
        return mapProcessor;
    }

    public boolean isGlowing(BlockState state) {
        return state.getLightEmission() > 0;
    }
}
