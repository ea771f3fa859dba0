// Stand-in for Voxy's IrisVoxyRenderPipeline (partner mod, not available here): Voxy's pipeline under an Iris shader pack.
package me.cortex.voxy.client.core;

import me.cortex.voxy.client.core.rendering.Viewport;
import me.cortex.voxy.client.core.rendering.post.FullscreenBlit;
import me.cortex.voxy.client.core.rendering.util.DepthFramebuffer;
import me.cortex.voxy.client.iris.IrisVoxyRenderPipelineData;

public class IrisVoxyRenderPipeline extends AbstractRenderPipeline {
    private final IrisVoxyRenderPipelineData data;
    private final FullscreenBlit depthBlit = new FullscreenBlit("voxy:post/depth_transform.frag");
    public final DepthFramebuffer fbTranslucent = new DepthFramebuffer();

    public IrisVoxyRenderPipeline(IrisVoxyRenderPipelineData data) {
        this.data = data;
    }

    /** The end of Voxy's frame; the shader pack composites the LOD itself. */
    public void finish(Viewport<?> viewport, int sourceFrameBuffer, int srcWidth, int srcHeight) {
    }

    public void free() {
        depthBlit.delete();
        fbTranslucent.free();
    }
}
