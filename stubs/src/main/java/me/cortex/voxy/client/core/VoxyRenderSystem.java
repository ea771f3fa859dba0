// Stand-in for Voxy's VoxyRenderSystem (partner mod, not available here): how it sizes its geometry buffer.
package me.cortex.voxy.client.core;

import me.cortex.voxy.client.core.gl.Capabilities;

public class VoxyRenderSystem {
    /** Free VRAM Voxy leaves to the game. */
    private static final long HEADROOM = 1536L << 20;
    private static final long MIN_SIZE = 512L << 20;

    public static long getGeometryBufferSize() {
        String override = System.getProperty("voxy.geometryBufferSizeOverrideMB", "");
        if (!override.isEmpty()) {
            return Long.parseLong(override) << 20;
        }
        return Math.max(MIN_SIZE, Capabilities.getFreeDedicatedGpuMemory() - HEADROOM);
    }
}
