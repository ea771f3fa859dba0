/*
 * Loads the mod on the client with every partner present. It checks that both config specs load
 * and write their files, and that the cloud patch answers Simple Clouds' render-distance event.
 */
package dev.ralroza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ralroza.core.RalroZaConfig;
import dev.ralroza.core.VoxyBridge;
import dev.ralroza.voxy_simpleclouds.VoxySimpleCloudsPatch;
import dev.nonamecrackers2.simpleclouds.api.client.event.ModifyCloudRenderDistanceEvent;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** J1 on the client with every partner present. */
class RalroZaTest {
    @Test
    void theModLoadsBothSettingsAndSubscribesTheCloudPatch() {
        Path config = TestMod.load();
        assertTrue(RalroZaConfig.CLIENT_SPEC.isLoaded());
        assertTrue(RalroZaConfig.COMMON_SPEC.isLoaded());
        assertTrue(Files.isRegularFile(config.resolve("ralroza-client.toml")));
        assertTrue(Files.isRegularFile(config.resolve("ralroza-common.toml")));

        ModifyCloudRenderDistanceEvent event = NeoForge.EVENT_BUS.post(new ModifyCloudRenderDistanceEvent(300f));
        // The 300 blocks posted are replaced by Voxy's render distance in blocks. The patch also
        // records that same value for cloudRenderDistanceBlocks to return.
        assertEquals(VoxyBridge.renderDistanceBlocks(), event.getRenderDistance());
        assertEquals(event.getRenderDistance(), VoxySimpleCloudsPatch.cloudRenderDistanceBlocks());
    }
}
