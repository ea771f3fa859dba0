// Stand-in for Xaero's World Map MapBlock (partner mod, not available here): one map pixel, its block, heights and overlays.
package xaero.map.region;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stores what write() is given for one map pixel; prepareForWriting() clears the state and
 * overlays and sets both heights to the given bottom Y.
 */
public class MapBlock {
    private BlockState state;
    private int height;
    private int topHeight;
    private ResourceKey<Biome> biome;
    private byte light;
    private boolean glowing;
    private List<Overlay> overlays = List.of();

    public void prepareForWriting(int worldBottomY) {
        state = null;
        height = topHeight = worldBottomY;
        overlays = List.of();
    }

    public void write(BlockState state, int height, int topHeight, ResourceKey<Biome> biome, byte light, boolean glowing, boolean cave) {
        this.state = state;
        this.height = height;
        this.topHeight = topHeight;
        this.biome = biome;
        this.light = light;
        this.glowing = glowing;
    }

    void setOverlays(List<Overlay> overlays) {
        this.overlays = overlays;
    }

    public BlockState getState() {
        return state;
    }

    public int getHeight() {
        return height;
    }

    public int getTopHeight() {
        return topHeight;
    }

    public ResourceKey<Biome> getBiome() {
        return biome;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }
}
