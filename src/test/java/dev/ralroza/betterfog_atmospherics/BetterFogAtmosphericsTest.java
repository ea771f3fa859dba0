/*
 * Checks the two ownership settings between Atmospherics and Better Fog. While Atmospherics owns
 * the colour, Better Fog's writes through its event handler and through setFog are dropped, so the
 * incoming colour survives in the events and the shader. When ownership is handed back, Better
 * Fog's 0x112233 lands instead. While Better Fog owns the distance, Atmospherics' fog start reads
 * NaN, and otherwise it reads its own value.
 */
package dev.ralroza.betterfog_atmospherics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beash.atmospherics.util.AtmosphericEnvironmentVisuals;
import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.ralroza.TestMod;
import dev.ralroza.core.RalroZaConfig;

import java.util.Map;

import net.cloud.betterfog.BetterFogProcedure;
import net.cloud.betterfog.client.BetterFogClient;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J18: Atmospherics owns the fog colour, Better Fog the fog distance. */
class BetterFogAtmosphericsTest {
    /**
     * ATMOSPHERICS is the colour every event is built with and the shader is preset to. BETTER_FOG
     * is 0x112233 split into bytes and divided by 255.
     */
    private static final float[] ATMOSPHERICS = {0.1f, 0.2f, 0.3f, 1f};
    private static final float[] BETTER_FOG = {0x11 / 255f, 0x22 / 255f, 0x33 / 255f, 1f};

    @AfterEach
    void restore() {
        // Both settings and Better Fog's colour field are static, so each test puts them back.
        RalroZaConfig.setAtmosphericsOwnsFogColour(true);
        RalroZaConfig.setBetterFogOwnsFogDistance(true);
        BetterFogClient.fogColour = 0xC0D0E0;
    }

    @Test
    void betterFogsColourWritesAreDroppedWhileAtmosphericsOwnsIt() {
        TestMod.load();
        BetterFogClient.fogColour = 0x112233;
        assertArrayEquals(ATMOSPHERICS, paint(), "event from onComputeFogColor, event and shader from setFog");
        RalroZaConfig.setAtmosphericsOwnsFogColour(false);
        assertArrayEquals(BETTER_FOG, paint());
    }

    /** Answers the colour left by Better Fog's two writers; every one of them must agree. */
    private static float[] paint() {
        ViewportEvent.ComputeFogColor handled = event();
        BetterFogClient.onComputeFogColor(handled);
        ViewportEvent.ComputeFogColor procedural = event();
        // The shader starts at the incoming colour, so a dropped write leaves exactly that colour.
        RenderSystem.setShaderFogColor(0.1f, 0.2f, 0.3f, 1f);
        // setFog finds the event in its dependency map under the "event" key.
        BetterFogProcedure.setFog(FogShape.CYLINDER, 0f, 1f, Map.of("event", procedural));
        float[] shader = RenderSystem.getShaderFogColor().clone();
        for (ViewportEvent.ComputeFogColor e : new ViewportEvent.ComputeFogColor[] {handled, procedural}) {
            // Only red, green and blue are compared, because the event carries no alpha.
            assertArrayEquals(new float[] {shader[0], shader[1], shader[2]}, new float[] {e.getRed(), e.getGreen(), e.getBlue()});
        }
        return shader;
    }

    private static ViewportEvent.ComputeFogColor event() {
        return new ViewportEvent.ComputeFogColor(0.1f, 0.2f, 0.3f);
    }

    @Test
    void atmosphericsFogStartYieldsToBetterFog() {
        TestMod.load();
        ClientLevel level = new ClientLevel(Level.OVERWORLD, new DimensionSpecialEffects(192f, DimensionSpecialEffects.SkyType.NORMAL));
        Vec3 pos = new Vec3(0, 64, 0);
        AtmosphericEnvironmentVisuals.fogStart = 20f;
        // JUnit's float assertEquals treats two NaNs as equal, so this passes only when
        // getFogStart answers NaN.
        assertEquals(Float.NaN, AtmosphericEnvironmentVisuals.getFogStart(level, pos, 0f));
        RalroZaConfig.setBetterFogOwnsFogDistance(false);
        assertEquals(20f, AtmosphericEnvironmentVisuals.getFogStart(level, pos, 0f));
    }
}
