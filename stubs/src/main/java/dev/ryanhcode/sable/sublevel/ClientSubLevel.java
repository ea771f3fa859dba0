// Stand-in for Sable's ClientSubLevel (partner mod, not available here): a sub-level's bounds and its drawn layers.
package dev.ryanhcode.sable.sublevel;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.AABB;

public class ClientSubLevel {
    private final AABB bounds;
    public int layersDrawn;

    public ClientSubLevel(AABB bounds) {
        this.bounds = bounds;
    }

    public AABB getBoundingBox() {
        return bounds;
    }

    public void drawLayer(RenderType renderType) {
        layersDrawn++;
    }
}
