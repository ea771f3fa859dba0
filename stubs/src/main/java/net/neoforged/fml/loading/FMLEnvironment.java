// Stand-in for NeoForge's FMLEnvironment: the side, fixed at start from the system property loader.side.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = "server".equalsIgnoreCase(System.getProperty("loader.side")) ? Dist.DEDICATED_SERVER : Dist.CLIENT;

    private FMLEnvironment() {
    }
}
