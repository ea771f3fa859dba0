// Stand-in for Better Clouds' AbstractPresetConfig (partner mod, not available here): only what the mod calls or targets.
package com.qendolin.betterclouds.config;

public abstract class AbstractPresetConfig {
    public String key;
}
