/*
 * Checks that Better Clouds' Config.blockDistance is lifted to a percent of Voxy's LOD edge. The
 * result can be capped by a maximum, but never falls below Better Clouds' own value, and returns
 * to that value when matching is off. The Voxy fields are saved first and restored in finally
 * along with the settings, since both are global.
 */
package dev.ralroza.voxy_betterclouds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qendolin.betterclouds.config.Config;

import dev.ralroza.TestMod;
import dev.ralroza.core.RalroZaConfig;

import me.cortex.voxy.client.config.VoxyConfig;

import org.junit.jupiter.api.Test;

class VoxyBetterCloudsTest {
    @Test
    void blockDistanceReachesThePercentOfTheLodEdge() {
        TestMod.load();
        VoxyConfig voxy = VoxyConfig.CONFIG;
        int sections = voxy.sectionRenderDistance;
        boolean gen = voxy.distantGenEnabled;
        int radius = voxy.distantGenRadius;
        Config config = new Config(); // Better Clouds' own: 1.5 x 12 chunks = 288 blocks
        try {
            voxy.sectionRenderDistance = 4; // 2048-block LOD edge
            voxy.distantGenEnabled = false;
            RalroZaConfig.setVoxyBetterCloudsRenderPercent(50);
            RalroZaConfig.setVoxyBetterCloudsMaxBlocks(0);
            // 50 percent of the 2048-block edge, with 0 meaning no cap.
            assertEquals(1024, config.blockDistance());
            RalroZaConfig.setVoxyBetterCloudsMaxBlocks(800);
            // The cap of 800 is below 1024, so it wins.
            assertEquals(800, config.blockDistance());
            RalroZaConfig.setVoxyBetterCloudsMaxBlocks(100); // a cap below its own value never shrinks it
            assertEquals(288, config.blockDistance());

            RalroZaConfig.setVoxyBetterCloudsMaxBlocks(0);
            voxy.distantGenEnabled = true;
            voxy.distantGenRadius = 40; // generation stops at 640 blocks: that is the edge
            // Half of the 640-block edge gives 320, even though the section distance alone would
            // give 2048.
            assertEquals(320, config.blockDistance());

            RalroZaConfig.setVoxyBetterCloudsMatchDistance(false);
            // With matching off, only Better Clouds' own 288 remains.
            assertEquals(288, config.blockDistance());
        } finally {
            voxy.sectionRenderDistance = sections;
            voxy.distantGenEnabled = gen;
            voxy.distantGenRadius = radius;
            RalroZaConfig.setVoxyBetterCloudsMatchDistance(true);
            RalroZaConfig.setVoxyBetterCloudsRenderPercent(RalroZaConfig.VOXY_BC_RENDER_PERCENT_DEFAULT);
            RalroZaConfig.setVoxyBetterCloudsMaxBlocks(RalroZaConfig.VOXY_BC_MAX_BLOCKS_DEFAULT);
        }
    }
}
