// Stand-in for Xaero's World Map OverlayBuilder (partner mod, not available here): gathers a pixel's overlays.
package xaero.map.region;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

import xaero.map.MapProcessor;

/**
 * Each build() adds a shared overlay; finishBuilding() gives the block an immutable copy of those
 * added since startBuilding().
 */
public class OverlayBuilder {
    private final OverlayManager manager;
    private final List<Overlay> building = new ArrayList<>();

    public OverlayBuilder(OverlayManager manager) {
        this.manager = manager;
    }

    public void startBuilding() {
        building.clear();
    }

    public void build(BlockState state, int depth, byte light, MapProcessor processor, ResourceKey<Biome> biome) {
        building.add(manager.get(state, depth, light));
    }

    public void finishBuilding(MapBlock block) {
        block.setOverlays(List.copyOf(building));
    }
}
