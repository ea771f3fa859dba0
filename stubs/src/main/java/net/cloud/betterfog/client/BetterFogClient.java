// Stand-in for Better Fog's BetterFogClient (partner mod, not available here): its fog-colour event handler.
package net.cloud.betterfog.client;

import net.neoforged.neoforge.client.event.ViewportEvent;

public class BetterFogClient {
    /** Better Fog's configured fog colour, 0xRRGGBB. */
    public static int fogColour = 0xC0D0E0;

    public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
        event.setRed((fogColour >> 16 & 255) / 255f);
        event.setGreen((fogColour >> 8 & 255) / 255f);
        event.setBlue((fogColour & 255) / 255f);
    }
}
