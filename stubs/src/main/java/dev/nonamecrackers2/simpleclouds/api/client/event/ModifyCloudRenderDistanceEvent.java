// Stand-in for Simple Clouds' ModifyCloudRenderDistanceEvent (partner mod, not available here): listeners may change the cloud render distance (blocks).
package dev.nonamecrackers2.simpleclouds.api.client.event;

import net.neoforged.bus.api.Event;

public class ModifyCloudRenderDistanceEvent extends Event {
    private float renderDistance;

    public ModifyCloudRenderDistanceEvent(float renderDistance) {
        this.renderDistance = renderDistance;
    }

    public float getRenderDistance() {
        return renderDistance;
    }

    public void setRenderDistance(float renderDistance) {
        this.renderDistance = renderDistance;
    }
}
