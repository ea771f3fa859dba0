// Stand-in for Atmospherics' AtmosphericEnvironmentVisuals (partner mod, not available here): its fog and sky settings.
package com.beash.atmospherics.util;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

public class AtmosphericEnvironmentVisuals {
    /** Atmospherics' settings for the current environment; a colour below 0 is unset (the caller's default applies). */
    public static int fogColour = -1, skyColour = -1;
    public static float fogStart = 0f, fogEnd = 150f;

    public static int getFogColor(ClientLevel world, Vec3 pos, int defaultColor) {
        return fogColour < 0 ? defaultColor : fogColour;
    }

    public static float getFogStart(ClientLevel world, Vec3 pos, float partialTicks) {
        return fogStart;
    }

    public static float getFogEnd(ClientLevel world, Vec3 pos, float partialTicks) {
        return fogEnd;
    }

    private static int getSkyColor(ClientLevel world, Vec3 pos, int defaultColor) {
        return skyColour < 0 ? defaultColor : skyColour;
    }
}
