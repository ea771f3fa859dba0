// Stand-in for Better Clouds' Config (partner mod, not available here): only what the mod calls or targets.
package com.qendolin.betterclouds.config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Better Clouds' settings as public fields with fixed defaults. The copy constructor copies each
 * public instance field by reflection, so the copy shares the preset lists with its source.
 * blockDistance gives 1.5 × 12 chunks × 16 = 288 blocks.
 */
public class Config {
    /** Cloud distance as a multiple of the game's render distance. */
    public float distance = 1.5f;
    public float spacing = 6f, sizeXZ = 16f, sizeY = 8f, yRange = 64f, yOffset, sparsity = 0.4f, bottomSparsity = 0.5f;
    public float fuzziness = 1f, samplingScale = 1f, randomPlacement = 1f, travelSpeed = 1f, windEffectFactor = 1f;
    public float windSpeedFactor = 1f, colorVariationFactor = 1f, scaleFalloffMin = 0.25f, fogRangeFactor = 1f, fogEndFactor = 1f;
    public int chunkSize = 32, selectedNoisePreset, selectedPreset;
    public boolean celestialBodyHalo = true, useFrustumCulling = true, useSamplerCaching = true, usePersistentBuffers = true;
    public boolean irisSupport = true, useIrisFBO = true, enabled = true;
    public List<NoisePresetConfig> noisePresets = new ArrayList<>(List.of(new NoisePresetConfig("default", List.of(List.of(64, 4)))));
    public List<ShaderPresetConfig> presets = new ArrayList<>(List.of(new ShaderPresetConfig("default")));

    public Config() {
    }

    public Config(Config other) {
        try {
            for (Field field : Config.class.getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) field.set(this, field.get(other));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public int blockDistance() {
        return (int) (distance * Minecraft.getInstance().options.getEffectiveRenderDistance() * 16);
    }

    public NoisePresetConfig noisePreset() {
        return noisePresets.get(selectedNoisePreset);
    }

    public ShaderPresetConfig shaderPreset() {
        return presets.get(selectedPreset);
    }
}
