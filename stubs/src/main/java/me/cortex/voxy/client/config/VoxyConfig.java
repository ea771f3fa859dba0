// Stand-in for Voxy's VoxyConfig (partner mod, not available here): the settings the mod reads.
package me.cortex.voxy.client.config;

public class VoxyConfig {
    public static VoxyConfig CONFIG = new VoxyConfig();

    public int sectionRenderDistance = 16;
    public boolean distantGenEnabled = true;
    public int distantGenRadius = 0;
}
