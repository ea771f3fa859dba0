// Stand-in for Voxy's Capabilities (partner mod, not available here): the driver's free-VRAM report.
package me.cortex.voxy.client.core.gl;

public final class Capabilities {
    /** Free dedicated VRAM in bytes as the driver reports it (no real GPU here: set by whoever runs it). */
    public static long freeDedicatedGpuMemory;

    public static long getFreeDedicatedGpuMemory() {
        return freeDedicatedGpuMemory;
    }

    private Capabilities() {
    }
}
