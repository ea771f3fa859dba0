/*
 * Registers the client config against a hand-written TOML in a temporary directory and checks
 * three things: valid values are read, out-of-range or wrongly typed values are corrected, and the
 * corrected file is written back. It then checks that a setter clamps its value and saves it. The
 * finally block registers the same static spec again against the path from TestMod.load(), so
 * later tests do not read the temporary file.
 */
package dev.ralroza.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ralroza.TestMod;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.Test;

/** J3: the settings file is read, corrected and written back; setters clamp and save. */
class RalroZaConfigTest {
    @Test
    void theSettingsFileIsReadCorrectedAndSaved() throws Exception {
        Path loaded = TestMod.load();
        Path dir = Files.createTempDirectory("ralroza-settings");
        Path file = dir.resolve("ralroza-client.toml");
        // The file holds one in-range value, a percent far too large and a string where a number
        // belongs; matchRenderDistance is absent, so its default has to be written back.
        Files.writeString(file, """
                [voxy_lod]
                lodEdgeOverlapBlocks = 40
                [voxy_simpleclouds]
                cloudRenderPercent = 9000
                cloudRenderDistanceMaxBlocks = "far"
                """);
        try {
            new ModContainer("ralroza", dir).registerConfig(ModConfig.Type.CLIENT, RalroZaConfig.CLIENT_SPEC);
            assertEquals(40, RalroZaConfig.voxyLodEdgeOverlapBlocks());
            // 9000 is expected to be corrected to 400, and the unparseable "far" to 0.
            assertEquals(400, RalroZaConfig.voxySimpleCloudsRenderPercent());
            assertEquals(0, RalroZaConfig.voxySimpleCloudsMaxBlocks());
            String written = Files.readString(file);
            assertTrue(written.contains("cloudRenderPercent = 400"), written);
            assertTrue(written.contains("cloudRenderDistanceMaxBlocks = 0"), written);
            assertTrue(written.contains("lodEdgeOverlapBlocks = 40"), written);
            // A key missing from the file must still appear, at its default, in what was written.
            assertTrue(written.contains("matchRenderDistance = true"), written);

            // The setter is expected to clamp 999 to 256 and to save to the registered file at
            // once.
            RalroZaConfig.setVoxyLodEdgeOverlapBlocks(999);
            assertEquals(256, RalroZaConfig.voxyLodEdgeOverlapBlocks());
            assertTrue(Files.readString(file).contains("lodEdgeOverlapBlocks = 256"));
        } finally {
            // CLIENT_SPEC is static and shared by every test, so it must be pointed back at the
            // normal settings even when an assertion fails.
            new ModContainer("ralroza", loaded).registerConfig(ModConfig.Type.CLIENT, RalroZaConfig.CLIENT_SPEC);
        }
    }
}
