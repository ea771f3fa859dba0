package dev.ralroza.voxy_lodfog;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.logging.LogUtils;

import dev.ralroza.core.RalroZaConfig;
import dev.ralroza.core.VoxyBridge;

import net.minecraft.client.Minecraft;

import org.slf4j.Logger;

/**
 * Decides Voxy's fog-uniform substitution (the little runtime decisions that must respect options at call time).
 */
public final class LodFogBridge {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Uniform locations in Voxy's fog blit shader. */
    public static final int LOCATION_END_PARAMS = 4;
    /**
     * These must match Voxy's shader: location 4 gets the curve, and location 5 gets the colour
     * and strength.
     */
    public static final int LOCATION_FOG_COLOUR = 5;

    /** The first fog feed of the session is logged once. */
    private static volatile boolean loggedFirstFog;

    @FunctionalInterface
    public interface FogUniformSink { void accept(float a, float b, float c, float d); }

    /**
     * Read on every call, so toggling the option takes effect on the next frame.
     */
    public static boolean shouldFogLod() {
        return RalroZaConfig.voxyLodFogEnabled();
    }

    /**
     * Called at uniform-apply time.
     *
     * - End params: written with the fog curve from {@link #lodFogCurve}.
     * - Fog colour: the current shader fog colour, with the configured strength.
     *
     * Returns false when there is no usable fog or the location is not one of ours.
     */
    public static boolean applyFogUniform(int location, FogUniformSink sink) {
        float fogStart = RenderSystem.getShaderFogStart();
        float fogEnd = RenderSystem.getShaderFogEnd();
        float fogRange = fogEnd - fogStart;
        // The negated comparison also rejects NaN. A zero or negative range returns false, so
        // Voxy's own values are used.
        if (!(fogRange > 0.0f) || !Float.isFinite(fogRange) || !Float.isFinite(fogStart)) {
            return false;
        }
        if (location == LOCATION_END_PARAMS) {
            float[] curve = lodFogCurve(fogStart, fogRange);
            sink.accept(curve[0], curve[1], 1.0f, 0.0f); // formula is clamp(fma(dist, s.x, s.y), 0, s.z)
            return true;
        }
        if (location == LOCATION_FOG_COLOUR) {
            float[] colour = RenderSystem.getShaderFogColor();
            // Fewer than three channels falls back to Voxy's colour.
            if (colour == null || colour.length < 3) {
                return false;
            }
            float strength = RalroZaConfig.voxyLodFogStrength() / 100.0f;
            // Zero or NaN strength keeps Voxy's uniform. Otherwise the strength travels in the
            // fourth component.
            if (!(strength > 0.0f)) {
                return false;
            }
            if (!loggedFirstFog) {
                loggedFirstFog = true;
                LOGGER.info("[Make it Compatible: Voxy]   patch 'Voxy LOD fog' feeding Voxy's blit real fog: {}..{} blocks, colour #{}{}{}, strength {}% (LOD data edge {} blocks)",
                        Math.round(fogStart), Math.round(fogEnd),
                        hex(colour[0]), hex(colour[1]), hex(colour[2]),
                        RalroZaConfig.voxyLodFogStrength(), VoxyBridge.lodEdgeBlocks());
            }
            sink.accept(colour[0], colour[1], colour[2], strength);
            return true;
        }
        return false;
    }

    /**
     * The linear depth-fog curve as {slope, offset} such that depth = clamp(dist * slope + offset, 0, 1).
     *
     * Without edge fading, or when the LOD data edge is not well past the render distance, this is the
     * vanilla mapping. Otherwise the curve passes through the vanilla value at the render-distance handoff
     * and reaches full fog at the LOD data edge.
     */
    private static float[] lodFogCurve(float fogStart, float fogRange) {
        // With start 100 and end 200, this gives slope 0.01 and offset -1, so distance 150 maps to
        // 0.5.
        float[] vanilla = {1.0f / fogRange, -fogStart / fogRange};
        if (!RalroZaConfig.voxyLodFogFadeAtEdge()) {
            return vanilla;
        }
        int lodEdge = VoxyBridge.lodEdgeBlocks();
        if (lodEdge <= 0) {
            return vanilla;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.options == null) {
            return vanilla;
        }
        // Render distance in chunks times 16 blocks; 12 chunks gives a handoff at 192.
        float handoff = mc.options.getEffectiveRenderDistance() * 16.0f;
        // The LOD edge must lie more than one chunk past the handoff, which keeps the slope from
        // becoming extreme.
        if (lodEdge > handoff + 16.0f) {
            // For start 100, range 100, handoff 192 and edge 512: atHandoff is 0.92, slope is
            // 0.00025 and offset is 0.872, which reaches 1.0 at 512.
            float atHandoff = Math.max(0.0f, Math.min(1.0f, (handoff - fogStart) / fogRange));
            float slope = (1.0f - atHandoff) / (lodEdge - handoff);
            // The slope is zero when fog is already full at the handoff; the vanilla curve is used
            // then.
            if (!Float.isFinite(slope) || slope <= 0.0f) {
                return vanilla;
            }
            return new float[] { slope, atHandoff - handoff * slope };
        }
        return vanilla;
    }

    private static String hex(float channel) {
        // Clamped to 0..255, so out-of-range channels still format as two hex digits.
        int value = Math.max(0, Math.min(255, Math.round(channel * 255.0f)));
        return String.format("%02x", value);
    }

    private LodFogBridge() {
    }
}
