/*
 * Runs on a dedicated server with Simple Clouds present but no Voxy. It checks that the config
 * getters answer defaults before any spec loads, that loading brings in only the common spec and
 * its file, that the cloud patch ignores Simple Clouds' event, and that exactly one server mixin
 * weaves.
 */
package dev.ralroza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ralroza.betterclouds_layers.SkyPreset;
import dev.ralroza.core.RalroZaConfig;
import dev.ralroza.voxy_simpleclouds.VoxySimpleCloudsPatch;
import dev.nonamecrackers2.simpleclouds.api.client.event.ModifyCloudRenderDistanceEvent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** J1 and J2 on a dedicated server with Simple Clouds and Sable but no Voxy. */
class RalroZaServerSideTest {
    @Test
    void onlyTheCommonSettingsLoadAndTheCloudPatchStaysOut() {
        // J3: before their spec is loaded, the getters answer the defaults.
        assertEquals(8, RalroZaConfig.voxyLodEdgeOverlapBlocks());
        assertTrue(RalroZaConfig.voxyLodPlantsInLod());
        assertFalse(RalroZaConfig.voxyLodFogFadeAtEdge());
        assertEquals(SkyPreset.LAYERED_DEPTH, RalroZaConfig.betterCloudsSkyPreset());
        assertEquals(32, RalroZaConfig.sableRenderDistanceChunks());

        // The mod loads once per JVM, and the call returns the config folder the loader wrote
        // into. The client file must be absent from it.
        Path config = TestMod.load();
        assertTrue(RalroZaConfig.COMMON_SPEC.isLoaded());
        assertFalse(RalroZaConfig.CLIENT_SPEC.isLoaded());
        assertTrue(Files.isRegularFile(config.resolve("ralroza-common.toml")));
        assertFalse(Files.exists(config.resolve("ralroza-client.toml")));

        NeoForge.EVENT_BUS.post(new ModifyCloudRenderDistanceEvent(300f));
        // The patch is not subscribed here, so posting a 300-block event leaves the recorded
        // distance at -1.
        assertEquals(-1f, VoxySimpleCloudsPatch.cloudRenderDistanceBlocks());
    }

    @Test
    void onlyTheServerSideMixinsOfPresentModsAreWoven() throws Exception {
        Map<String, Map<String, Boolean>> woven = WovenMixins.weaveAll();
        // Every config other than sable_render must weave to an empty map, so any other declared
        // server mixin fails this. The config name is the message.
        woven.forEach((config, mixins) -> assertEquals(config.equals("ralroza.sable_render.mixins.json")
                ? Map.of("dev.ralroza.sable_render.mixin.SubLevelHoldingChunkMapMixin", true) : Map.of(), mixins, config));
    }
}
