// Stand-in for Voxy's ChunkBoundRenderer (partner mod, not available here): the pass that culls LOD under vanilla chunks.
package me.cortex.voxy.client.core.rendering;

import net.minecraft.client.Minecraft;

public class ChunkBoundRenderer {
    /** Radius in blocks inside which the last pass culled LOD terrain. */
    public float cullRadius;

    public void render(Viewport<?> viewport) {
        float renderDistance = Minecraft.getInstance().options.getEffectiveRenderDistance() * 16f;
        this.cullRadius = renderDistance;
    }
}
