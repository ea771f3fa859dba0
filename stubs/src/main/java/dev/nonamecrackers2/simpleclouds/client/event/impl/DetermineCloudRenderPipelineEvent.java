// Stand-in for Simple Clouds' DetermineCloudRenderPipelineEvent (partner mod, not available here): listeners may override the pipeline chosen.
package dev.nonamecrackers2.simpleclouds.client.event.impl;

import dev.nonamecrackers2.simpleclouds.client.renderer.pipeline.CloudsRenderPipeline;

import net.neoforged.bus.api.Event;

public class DetermineCloudRenderPipelineEvent extends Event {
    private final CloudsRenderPipeline renderPipeline;
    private CloudsRenderPipeline overridenPipeline;

    public DetermineCloudRenderPipelineEvent(CloudsRenderPipeline renderPipeline) {
        this.renderPipeline = renderPipeline;
    }

    /** The pipeline Simple Clouds picked itself. */
    public CloudsRenderPipeline getRenderPipeline() {
        return renderPipeline;
    }

    /** A listener's choice, or null. */
    public CloudsRenderPipeline getOverridenPipeline() {
        return overridenPipeline;
    }

    public void overridePipeline(CloudsRenderPipeline pipeline) {
        this.overridenPipeline = pipeline;
    }
}
