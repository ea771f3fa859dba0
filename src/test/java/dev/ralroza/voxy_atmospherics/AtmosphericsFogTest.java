/*
 * Checks two hooks on Atmospherics' AtmosphericEnvironmentVisuals. getFogColor returns the sky
 * colour under a NORMAL sky when the option is on and a sky colour is set, and otherwise
 * Atmospherics' own fog colour. getFogEnd is raised to a percent of Voxy's LOD edge. The tests
 * write the static fields directly, and the AfterEach restores them and the settings because all
 * of them are shared.
 */
package dev.ralroza.voxy_atmospherics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beash.atmospherics.util.AtmosphericEnvironmentVisuals;

import dev.ralroza.TestMod;
import dev.ralroza.core.RalroZaConfig;

import me.cortex.voxy.client.config.VoxyConfig;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.DimensionSpecialEffects.SkyType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J17: Atmospherics' fog takes its sky colour and closes at a percent of Voxy's LOD edge. */
class AtmosphericsFogTest {
    private static final Vec3 POS = new Vec3(0, 64, 0);

    @AfterEach
    void restore() {
        RalroZaConfig.setVoxyAtmosphericsFogColourFromSky(true);
        RalroZaConfig.setVoxyAtmosphericsMatchFogDistance(true);
        RalroZaConfig.setVoxyAtmosphericsFogPercent(75);
        // -1 stands for no colour set, as the fallback case below relies on.
        AtmosphericEnvironmentVisuals.fogColour = AtmosphericEnvironmentVisuals.skyColour = -1;
        AtmosphericEnvironmentVisuals.fogEnd = 150f;
        VoxyConfig.CONFIG.sectionRenderDistance = 16;
    }

    @Test
    void fogColourIsTheSkyColourUnderANormalSky() {
        TestMod.load();
        ClientLevel overworld = level(SkyType.NORMAL);
        AtmosphericEnvironmentVisuals.fogColour = 0x102030;
        AtmosphericEnvironmentVisuals.skyColour = 0x405060;
        assertEquals(0x405060, AtmosphericEnvironmentVisuals.getFogColor(overworld, POS, 0x999999));
        // An END sky keeps Atmospherics' fog colour even with a sky colour set.
        assertEquals(0x102030, AtmosphericEnvironmentVisuals.getFogColor(level(SkyType.END), POS, 0x999999));

        // No sky colour set: the fog colour Atmospherics computed is the fallback.
        AtmosphericEnvironmentVisuals.skyColour = -1;
        assertEquals(0x102030, AtmosphericEnvironmentVisuals.getFogColor(overworld, POS, 0x999999));

        AtmosphericEnvironmentVisuals.skyColour = 0x405060;
        RalroZaConfig.setVoxyAtmosphericsFogColourFromSky(false);
        assertEquals(0x102030, AtmosphericEnvironmentVisuals.getFogColor(overworld, POS, 0x999999));
    }

    @Test
    void fogEndIsStretchedToThePercentOfTheLodEdge() {
        TestMod.load();
        VoxyConfig.CONFIG.sectionRenderDistance = 4;
        VoxyConfig.CONFIG.distantGenRadius = 0;
        // With section distance 4 and no generation radius, 75 percent yields 1536, so the edge
        // taken is 2048 blocks; 50 percent then yields 1024.
        assertEquals(1536f, fogEnd(150f));
        RalroZaConfig.setVoxyAtmosphericsFogPercent(50);
        assertEquals(1024f, fogEnd(150f));
        // A value already past the target is kept: the end is only ever raised.
        assertEquals(3000f, fogEnd(3000f));
        // NaN and infinity pass through unchanged; JUnit's float assertEquals treats NaN as equal
        // to NaN.
        assertEquals(Float.NaN, fogEnd(Float.NaN));
        assertEquals(Float.POSITIVE_INFINITY, fogEnd(Float.POSITIVE_INFINITY));
        RalroZaConfig.setVoxyAtmosphericsMatchFogDistance(false);
        // With matching off, Atmospherics' 150 stands.
        assertEquals(150f, fogEnd(150f));
    }

    private static float fogEnd(float atmospherics) {
        AtmosphericEnvironmentVisuals.fogEnd = atmospherics;
        return AtmosphericEnvironmentVisuals.getFogEnd(level(SkyType.NORMAL), POS, 0f);
    }

    private static ClientLevel level(SkyType sky) {
        return new ClientLevel(Level.OVERWORLD, new DimensionSpecialEffects(192f, sky));
    }
}
