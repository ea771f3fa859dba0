// Stand-in for Xaero's World Map OverlayManager (partner mod, not available here): shares equal overlays.
package xaero.map.region;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

public class OverlayManager {
    private final Map<Overlay, Overlay> overlays = new HashMap<>();

    Overlay get(BlockState state, int depth, byte light) {
        return overlays.computeIfAbsent(new Overlay(state, depth, light), o -> o);
    }
}
