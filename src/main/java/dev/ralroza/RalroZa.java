/*
 * Registers this mod's config specs and logs, once at construction, whether each compatibility
 * patch is active or dormant, judged only by which required modids the loader reports as loaded.
 * The COMMON spec is registered on both sides and the CLIENT spec only on the client distribution.
 * logPatch and allPresent both read ModList; logPatch only reports, while registerVoxySimpleClouds
 * is the one path here that also acts, by putting the Simple Clouds handler on the NeoForge event
 * bus when its mods are present on a client.
 */
package dev.ralroza;

import com.mojang.logging.LogUtils;

import dev.ralroza.core.RalroZaConfig;
import dev.ralroza.voxy_simpleclouds.VoxySimpleCloudsPatch;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * Make it Compatible: Voxy -- compatibility patches between Voxy and other mods. Each
 * patch looks its partners up by modid and is reported dormant when they are not all
 * present.
 */
@Mod(RalroZa.MOD_ID)
public final class RalroZa {

    public static final String MOD_ID = "ralroza";
    public static final Logger LOGGER = LogUtils.getLogger();

    public RalroZa(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, RalroZaConfig.COMMON_SPEC);
        // The client spec is only registered where a client exists; a dedicated server never sees
        // it.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            container.registerConfig(ModConfig.Type.CLIENT, RalroZaConfig.CLIENT_SPEC);
        }

        LOGGER.info("[Make it Compatible: Voxy] loaded - scanning for applicable compatibility patches.");
        // Logged unconditionally so the log shows why each patch did or didn't engage.
        logPatch("Voxy x Simple Clouds (shaders)", "voxy", "iris", "simpleclouds");
        logPatch("Voxy x Better Clouds", "voxy", "betterclouds");
        logPatch("Better Clouds layers", "betterclouds");
        logPatch("Voxy LOD transition", "voxy");
        logPatch("Voxy LOD detail", "voxy");
        logPatch("Voxy LOD fog", "voxy");
        logPatch("Voxy LOD lighting", "voxy");
        logPatch("Voxy LOD plants", "voxy");
        logPatch("Voxy x Better Fog", "voxy", "betterfog");
        logPatch("Voxy x Atmospherics", "voxy", "atmospherics");
        logPatch("Better Fog x Atmospherics", "betterfog", "atmospherics");
        logPatch("Sable render distance", "sable");
        logPatch("Voxy x LittleTiles LOD", "voxy", "littletiles");
        logPatch("Voxy x Big Water", "voxy", "bigwater");
        logPatch("Voxy on Xaero's map", "voxy", "xaeroworldmap");

        registerVoxySimpleClouds();
    }

    private void registerVoxySimpleClouds() {
        // The event handler is client-only, so it is not registered on a dedicated server.
        if (FMLEnvironment.dist != Dist.CLIENT) {
            logPatchStatus("Voxy x Simple Clouds", "inactive (server side)");
            return;
        }
        if (allPresent("voxy", "simpleclouds")) {
            // Registering the class itself rather than an instance means the bus picks up its
            // static handler methods.
            NeoForge.EVENT_BUS.register(VoxySimpleCloudsPatch.class);
            logPatchStatus("Voxy x Simple Clouds", "ACTIVE");
        } else {
            // Reuses logPatch so the log names which of the two mods is absent.
            logPatch("Voxy x Simple Clouds", "voxy", "simpleclouds");
        }
    }

    /**
     * Stops at the first id that is not loaded; an empty argument list returns true, and an
     * unavailable ModList counts as nothing loaded.
     */
    private static boolean allPresent(String... modIds) {
        ModList mods = ModList.get();
        if (mods == null) return false;
        for (String id : modIds) if (!mods.isLoaded(id)) return false;
        return true;
    }

    /**
     * Example: for ("voxy", "betterfog") with only voxy loaded, the status becomes "dormant
     * (missing: betterfog)"; with no ids at all it is ACTIVE. If ModList is unavailable, every id
     * is listed as missing.
     */
    private static void logPatch(String name, String... requiredMods) {
        ModList mods = ModList.get();
        StringBuilder missing = new StringBuilder();
        for (String id : requiredMods) {
            if (mods == null || !mods.isLoaded(id)) {
                // The separator is added only before the second and later ids, so the list never
                // starts with a comma.
                missing.append(missing.length() == 0 ? "" : ", ").append(id);
            }
        }
        String status = missing.length() == 0 ? "ACTIVE" : "dormant (missing: " + missing + ")";
        logPatchStatus(name, status);
    }

    private static void logPatchStatus(String name, String status) {
        LOGGER.info("[Make it Compatible: Voxy]   patch '{}' -> {}", name, status);
    }
}
