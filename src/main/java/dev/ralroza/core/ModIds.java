/*
 * Holds the mod id strings that other code checks against the loaded mod list or passes to mixin
 * plugins, so each id is spelled in one place.
 */
package dev.ralroza.core;

public final class ModIds {
    public static final String VOXY = "voxy";
    public static final String BETTER_FOG = "betterfog";
    public static final String ATMOSPHERICS = "atmospherics";
    public static final String SIMPLE_CLOUDS = "simpleclouds";
    public static final String BETTER_CLOUDS = "betterclouds";
    public static final String SABLE = "sable";
    public static final String IRIS = "iris";
    public static final String SODIUM = "sodium";
    public static final String RETERRAFORGED = "reterraforged";
    public static final String LITTLETILES = "littletiles";
    public static final String BIG_WATER = "bigwater";
    public static final String XAERO_WORLD_MAP = "xaeroworldmap";

    /**
     * The private constructor keeps this a constants-only holder that is never instantiated.
     */
    private ModIds() {
    }
}
