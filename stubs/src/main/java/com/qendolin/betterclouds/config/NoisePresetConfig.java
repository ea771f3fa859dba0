// Stand-in for Better Clouds' NoisePresetConfig (partner mod, not available here): only what the mod calls or targets.
package com.qendolin.betterclouds.config;

import java.util.List;

public class NoisePresetConfig extends AbstractPresetConfig {
    public List<List<Integer>> octaves;

    public NoisePresetConfig(String key, List<List<Integer>> octaves) {
        this.key = key;
        this.octaves = octaves;
    }
}
