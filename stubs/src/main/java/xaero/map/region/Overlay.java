// Stand-in for Xaero's World Map Overlay (partner mod, not available here): a see-through block (fluid) over a map pixel.
package xaero.map.region;

import net.minecraft.world.level.block.state.BlockState;

public record Overlay(BlockState state, int depth, byte light) {
}
