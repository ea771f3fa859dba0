package dev.ralroza.betterclouds_layers;

/**
 * One additional cloud deck, expressed relative to the user's own base cloud config.
 *
 * Factor fields multiply the base value; negative values in the marked fields inherit
 * the base value.
 */
public record LayerSpec(
        String noiseKey,
        String shaderKey,
        float yOffsetBlocks,
        float spacing,            // < 0 = inherit
        float sparsity,           // < 0 = inherit
        float sizeY,              // < 0 = inherit
        float sizeXZFactor,       // multiplies base.sizeXZ
        float yRangeFactor,       // multiplies base.yRange
        float samplingScaleFactor,
        float travelSpeedFactor,
        float distanceFactor) {

    /** Deck inheriting the base spacing, sparsity and thickness. */
    static LayerSpec twin(String noiseKey, float yOffset, float distanceFactor,
                          float samplingScaleFactor, float travelSpeedFactor) {
        // The empty shader key keeps the base shader preset, and -1 inherits spacing, sparsity and
        // thickness.
        return new LayerSpec(noiseKey, "",
                yOffset, -1f, -1f, -1f,
                1f, 1f,
                samplingScaleFactor, travelSpeedFactor, distanceFactor);
    }

    /** Deck with the base cloud size and sparsity but its own spacing. */
    static LayerSpec sameSizeClouds(String noiseKey, float yOffset, float spacing,
                                    float samplingScaleFactor, float travelSpeedFactor,
                                    float distanceFactor) {
        // Sparsity and thickness inherit from base, while spacing is set explicitly.
        return new LayerSpec(noiseKey, "",
                yOffset, spacing, -1f, -1f,
                1f, 1f,
                samplingScaleFactor, travelSpeedFactor, distanceFactor);
    }

    /** A flat sheet (zero thickness) at the base distance. */
    static LayerSpec veil(String noiseKey, float yOffset, float spacing, float sparsity,
                          float sizeXZFactor, float samplingScaleFactor, float travelSpeedFactor) {
        // sizeY 0 makes the sheet flat, and a distance factor of 1 keeps the base distance.
        return new LayerSpec(noiseKey, "",
                yOffset, spacing, sparsity, 0f,
                sizeXZFactor, 1f,
                samplingScaleFactor, travelSpeedFactor, 1f);
    }
}
