// Stand-in for Better Clouds' ShaderPresetConfig (partner mod, not available here): only what the mod calls or targets.
package com.qendolin.betterclouds.config;

public class ShaderPresetConfig extends AbstractPresetConfig {
    public float upscaleResolutionFactor = 1f, gamma = 1f, sunPathAngle, dayBrightness = 1f, nightBrightness = 1f;
    public float saturation = 1f, opacity = 1f, opacityFactor = 1f, opacityExponent = 1f, tintRed = 1f, tintGreen = 1f, tintBlue = 1f;
    public int sunriseStartTime, sunriseEndTime, sunsetStartTime, sunsetEndTime, worldCurvatureSize;

    public ShaderPresetConfig(String key) {
        this.key = key;
    }
}
