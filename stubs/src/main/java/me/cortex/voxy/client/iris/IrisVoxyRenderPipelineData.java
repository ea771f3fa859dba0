// Stand-in for Voxy's IrisVoxyRenderPipelineData (partner mod, not available here): what the shader pack asks of Voxy.
package me.cortex.voxy.client.iris;

public class IrisVoxyRenderPipelineData {
    /** The pack wants Voxy to write its LOD depth into the vanilla depth buffer. */
    public boolean renderToVanillaDepth;
}
