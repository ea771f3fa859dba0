// Stand-in for Sable's VanillaSubLevelRenderDispatcher (partner mod, not available here): draws sub-levels the frustum sees.
package dev.ryanhcode.sable.sublevel.render.dispatcher;

import dev.ryanhcode.sable.sublevel.ClientSubLevel;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.culling.Frustum;

import org.joml.Matrix4f;

public class VanillaSubLevelRenderDispatcher {
    private final Frustum frustum;

    public VanillaSubLevelRenderDispatcher(Frustum frustum) {
        this.frustum = frustum;
    }

    public void renderSectionLayer(Iterable<ClientSubLevel> sublevels, RenderType renderType, ShaderInstance shader,
            double cameraX, double cameraY, double cameraZ, Matrix4f modelView, Matrix4f projection, float partialTicks) {
        for (ClientSubLevel sublevel : sublevels) {
            if (frustum.isVisible(sublevel.getBoundingBox())) sublevel.drawLayer(renderType);
        }
    }
}
