// Stand-in for Sodium's config API (partner mod): how much an option costs.
package net.caffeinemc.mods.sodium.api.config.option;

public enum OptionImpact {
    LOW,
    MEDIUM,
    HIGH
}
