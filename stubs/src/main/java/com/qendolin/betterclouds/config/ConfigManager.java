// Stand-in for Better Clouds' ConfigManager (partner mod, not available here): only what the mod calls or targets.
package com.qendolin.betterclouds.config;

public class ConfigManager {
    private static final Config CONFIG = new Config();

    public static Config instance() {
        return CONFIG;
    }
}
