/*
 * Builds each extra deck's Better Clouds Config from the base config plus a LayerSpec and four
 * percentage options from RalroZaConfig, clamping every derived value to a fixed range. stamp
 * folds the base fields, the selected shader and noise presets and those options into one long.
 * CloudLayers compares that stamp to decide when build must run again. noisePresetHash is used
 * both inside the stamp and on its own by CloudLayers to decide when renderers must be recreated.
 * Preset selection works by key lookup, and an unknown key keeps the base selection.
 */
package dev.ralroza.betterclouds_layers;

import com.qendolin.betterclouds.config.AbstractPresetConfig;
import com.qendolin.betterclouds.config.Config;
import com.qendolin.betterclouds.config.NoisePresetConfig;
import com.qendolin.betterclouds.config.ShaderPresetConfig;

import dev.ralroza.core.RalroZaConfig;

import java.util.List;

import net.minecraft.util.Mth;

/** Derives a full per-deck Config from the base config and a LayerSpec. */
final class LayerConfigs {

    /** Copies the base config and lays the layer's spec over it. */
    static Config build(Config base, LayerSpec spec) {
        Config layer = new Config(base);
        layer.yOffset = base.yOffset + spec.yOffsetBlocks();

        // Cloud spacing: the "Gap" option scales the spacing.
        float gap = RalroZaConfig.betterCloudsCloudGap() / 100f;
        // A negative spec spacing inherits the base value before the gap factor is applied.
        // Example: base spacing 5.5 with gap 150 gives 8.25.
        float baseSpacing = spec.spacing() < 0f ? base.spacing : spec.spacing();
        layer.spacing = Mth.clamp(baseSpacing * gap, 0.5f, 64f);

        // An inherited sparsity is taken as is; only an explicit spec value is clamped to 0..0.99.
        layer.sparsity = spec.sparsity() < 0f
                ? base.sparsity : Mth.clamp(spec.sparsity(), 0f, 0.99f);

        // Density scales the deck's thickness; 0 leaves an empty slab.
        float thickness = RalroZaConfig.betterCloudsExtraLayerDensity() / 100f;
        float baseSizeY = spec.sizeY() < 0f ? base.sizeY : spec.sizeY();
        layer.sizeY = Mth.clamp(baseSizeY * thickness, 0f, 128f);

        // Cloud size grows with the size option and shrinks with separation.
        float cloudSize = RalroZaConfig.betterCloudsCloudSize() / 100f;
        // Floored at 0.01 so a separation option of 0 cannot divide by zero; it only multiplies
        // the size by 100.
        float separation = Math.max(0.01f, RalroZaConfig.betterCloudsCloudSeparation() / 100f);
        // Example: base sizeXZ 16, factor 1, size option 100 and separation option 200 give 16 * 1
        // * 1 / 2 = 8.
        float wantedSizeXZ = base.sizeXZ * spec.sizeXZFactor() * cloudSize / separation;
        // The footprint never drops below the spacing widened by the random placement.
        layer.sizeXZ = Mth.clamp(Math.max(wantedSizeXZ, layer.spacing * (1f + Mth.clamp(base.randomPlacement, 0f, 2f))), 1f, 256f);

        layer.yRange = Mth.clamp(base.yRange * spec.yRangeFactor(), 0f, 512f);
        layer.samplingScale = Mth.clamp(base.samplingScale * spec.samplingScaleFactor(), 0.1f, 32f);
        layer.travelSpeed = Mth.clamp(base.travelSpeed * spec.travelSpeedFactor(), 0f, 64f);

        // Distance is the base distance times the spec factor.
        layer.distance = Mth.clamp(base.distance * spec.distanceFactor(), 0.5f, 32f);

        // The celestial-body halo stays with the base deck only.
        layer.celestialBodyHalo = false;

        // A missing key, or one naming no preset, leaves the selection copied from the base
        // config.
        int noiseIndex = indexOfKey(layer.noisePresets, spec.noiseKey());
        if (noiseIndex >= 0) layer.selectedNoisePreset = noiseIndex;
        int shaderIndex = indexOfKey(layer.presets, spec.shaderKey());
        if (shaderIndex >= 0) layer.selectedPreset = shaderIndex;
        return layer;
    }

    private static int indexOfKey(List<? extends AbstractPresetConfig> presets, String key) {
        // Returns -1 for a null or empty key or a null list, which build treats as keep the base
        // choice.
        if (key == null || key.isEmpty() || presets == null) return -1;
        for (int i = 0; i < presets.size(); i++) {
            AbstractPresetConfig preset = presets.get(i);
            // The first preset with a matching key wins when keys repeat.
            if (preset != null && key.equals(preset.key)) return i;
        }
        return -1;
    }

    /**
     * Content stamp of the base config, its current presets and the layer options; a
     * change means the derived deck configs must be rebuilt.
     */
    static long stamp(Config base) {
        // Uses a 31-multiplier polynomial; long arithmetic wraps on overflow, and the stamp is
        // only ever compared for equality with the previous one.
        long h = 17;
        // floatToIntBits turns each float into its exact bit pattern, so any change to the value
        // changes the stamp.
        h = h * 31 + Float.floatToIntBits(base.distance);
        h = h * 31 + Float.floatToIntBits(base.spacing);
        h = h * 31 + Float.floatToIntBits(base.sizeXZ);
        h = h * 31 + Float.floatToIntBits(base.sizeY);
        h = h * 31 + Float.floatToIntBits(base.yRange);
        h = h * 31 + Float.floatToIntBits(base.yOffset);
        h = h * 31 + Float.floatToIntBits(base.sparsity);
        h = h * 31 + Float.floatToIntBits(base.bottomSparsity);
        h = h * 31 + Float.floatToIntBits(base.fuzziness);
        h = h * 31 + Float.floatToIntBits(base.samplingScale);
        h = h * 31 + Float.floatToIntBits(base.randomPlacement);
        h = h * 31 + Float.floatToIntBits(base.travelSpeed);
        h = h * 31 + Float.floatToIntBits(base.windEffectFactor);
        h = h * 31 + Float.floatToIntBits(base.windSpeedFactor);
        h = h * 31 + Float.floatToIntBits(base.colorVariationFactor);
        h = h * 31 + Float.floatToIntBits(base.scaleFalloffMin);
        h = h * 31 + Float.floatToIntBits(base.fogRangeFactor);
        h = h * 31 + Float.floatToIntBits(base.fogEndFactor);
        h = h * 31 + base.chunkSize;
        h = h * 31 + base.selectedNoisePreset;
        h = h * 31 + base.selectedPreset;
        // Only the preset counts enter here; preset contents count only for the selected presets,
        // through the two hashes below.
        h = h * 31 + (base.noisePresets == null ? 0 : base.noisePresets.size());
        h = h * 31 + (base.presets == null ? 0 : base.presets.size());
        h = h * 31 + flags(base);
        h = h * 31 + shaderPresetHash(base);
        h = h * 31 + noisePresetHash(base);
        // Layer options feed build() but are not part of the base config.
        h = h * 31 + RalroZaConfig.betterCloudsExtraLayerDensity();
        h = h * 31 + RalroZaConfig.betterCloudsCloudSize();
        h = h * 31 + RalroZaConfig.betterCloudsCloudGap();
        h = h * 31 + RalroZaConfig.betterCloudsCloudSeparation();
        return h;
    }

    // Hash of the current shader preset's settings.
    private static int shaderPresetHash(Config base) {
        ShaderPresetConfig p;
        try {
            // If the preset lookup throws a RuntimeException, the shader preset adds 0 instead of
            // failing the stamp.
            p = base.shaderPreset();
        } catch (RuntimeException ignored) {
            return 0;
        }
        if (p == null) return 0;
        int h = 17;
        h = h * 31 + Float.floatToIntBits(p.upscaleResolutionFactor);
        h = h * 31 + Float.floatToIntBits(p.gamma);
        h = h * 31 + Float.floatToIntBits(p.sunPathAngle);
        h = h * 31 + p.sunriseStartTime;
        h = h * 31 + p.sunriseEndTime;
        h = h * 31 + p.sunsetStartTime;
        h = h * 31 + p.sunsetEndTime;
        h = h * 31 + Float.floatToIntBits(p.dayBrightness);
        h = h * 31 + Float.floatToIntBits(p.nightBrightness);
        h = h * 31 + Float.floatToIntBits(p.saturation);
        h = h * 31 + Float.floatToIntBits(p.opacity);
        h = h * 31 + Float.floatToIntBits(p.opacityFactor);
        h = h * 31 + Float.floatToIntBits(p.opacityExponent);
        h = h * 31 + Float.floatToIntBits(p.tintRed);
        h = h * 31 + Float.floatToIntBits(p.tintGreen);
        h = h * 31 + Float.floatToIntBits(p.tintBlue);
        h = h * 31 + p.worldCurvatureSize;
        return h;
    }

    // Hash of the current noise preset's octaves.
    static int noisePresetHash(Config base) {
        NoisePresetConfig p;
        try {
            p = base.noisePreset();
        } catch (RuntimeException ignored) {
            return 0;
        }
        if (p == null || p.octaves == null) return 0;
        int h = 17;
        // List.hashCode depends on the elements, so changing any octave value changes the hash; a
        // null octave adds 0.
        for (List<Integer> octave : p.octaves) h = h * 31 + (octave == null ? 0 : octave.hashCode());
        return h;
    }

    /**
     * Packs seven boolean options into bits 0 to 6, so toggling any one of them changes the stamp.
     */
    private static int flags(Config base) {
        int bits = 0;
        if (base.celestialBodyHalo) bits |= 1;
        if (base.useFrustumCulling) bits |= 1 << 1;
        if (base.useSamplerCaching) bits |= 1 << 2;
        if (base.usePersistentBuffers) bits |= 1 << 3;
        if (base.irisSupport) bits |= 1 << 4;
        if (base.useIrisFBO) bits |= 1 << 5;
        if (base.enabled) bits |= 1 << 6;
        return bits;
    }

    private LayerConfigs() {
    }
}
