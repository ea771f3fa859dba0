package dev.ralroza.betterclouds_layers;

import java.util.List;

/**
 * The sky-layer recipes the client can pick between.
 *
 * <p>Every preset except {@link #CUSTOM} ships a pre-built stack of {@link LayerSpec}s that is
 * drawn alongside the main cloud deck. {@link #CUSTOM} ships no stack.
 */
public enum SkyPreset {

    /**
     * Medium clouds with mares' tails high above.
     */
    LAYERED_DEPTH(List.of(
            LayerSpec.sameSizeClouds("medium", 110f, 7f, 1.30f, 1.30f, 0.65f),
            LayerSpec.sameSizeClouds("mares_tails", 220f, 10f, 1.90f, 1.60f, 0.50f)
    )),

    /**
     * A single cirrus veil above the main deck.
     */
    HIGH_CIRRUS(List.of(
            LayerSpec.twin("cirrus_veil", 88f, 0.70f, 1.50f, 1.60f)
    )),
    /**
     * Wispy mares' tails above the main sky.
     */
    WISPS(List.of(
            LayerSpec.veil("mares_tails", 96f, 8f, 0.15f, 1.60f, 2.4f, 1.60f)
    )),

    /**
     * The "mackerel sky": rows of altocumulus with mares' tails above them.
     */
    MACKEREL_SKY(List.of(
            LayerSpec.veil("altocumulus_rows", 56f, 6f, 0.10f, 1.30f, 1.4f, 1.25f),
            LayerSpec.veil("mares_tails", 144f, 9f, 0.18f, 1.60f, 2.4f, 1.80f)
    )),

    /**
     * Summer fair weather: cumulus with a cirrus veil high up.
     */
    TOWERING_SUMMER(List.of(
            LayerSpec.twin("fair_weather", 40f, 0.75f, 1.15f, 1.15f),
            LayerSpec.twin("cirrus_veil", 96f, 0.60f, 1.50f, 1.70f)
    )),

    /**
     * A front: a storm anvil above the main sky and a fog bank below it.
     */
    STORM_FRONT(List.of(
            LayerSpec.twin("storm_anvil", 80f, 0.70f, 1.35f, 1.35f),
            LayerSpec.twin("fog_bank", -56f, 0.60f, 0.70f, 0.70f)
    )),

    /**
     * Overcast: a stratus deck capped by a dense overcast layer.
     */
    OVERCAST_LAYERS(List.of(
            LayerSpec.twin("stratus_deck", 48f, 0.75f, 0.85f, 0.85f),
            LayerSpec.twin("overcast_dense", 136f, 0.55f, 1.60f, 1.40f)
    )),

    /**
     * Arctic: ice haze under a high row of mares' tails.
     */
    ARCTIC(List.of(
            LayerSpec.veil("arctic_haze", 72f, 7f, 0.05f, 1.80f, 3.0f, 0.80f),
            LayerSpec.veil("mares_tails", 152f, 9f, 0.18f, 1.60f, 2.6f, 1.50f)
    )),

    /**
     * Strange sky: billowing stacks with floating sky islands far above.
     */
    ALIEN_SKY(List.of(
            LayerSpec.twin("billowing_stacks", 56f, 0.70f, 0.90f, 0.90f),
            LayerSpec.twin("sky_islands", 176f, 0.55f, 2.00f, 1.30f)
    )),

    /**
     * Double cumulus: fair-weather cumulus below a towering cumulus deck.
     */
    DOUBLE_CUMULUS(List.of(
            LayerSpec.twin("fair_weather", 56f, 0.70f, 1.20f, 1.20f),
            LayerSpec.twin("towering_cumulus", 136f, 0.55f, 1.50f, 1.45f)
    )),

    /**
     * Tropical: towering cumulus with a cirrus veil high above.
     */
    TROPICAL(List.of(
            LayerSpec.twin("towering_cumulus", 48f, 0.70f, 1.10f, 1.10f),
            LayerSpec.twin("cirrus_veil", 160f, 0.50f, 1.80f, 2.00f)
    )),

    /**
     * Ground fog: a fog bank below the main sky.
     */
    LOW_FOG(List.of(
            LayerSpec.twin("fog_bank", -72f, 0.60f, 0.70f, 0.60f)
    )),

    /**
     * Towering cumulus stacked under sky islands.
     */
    DEEP_STACK(List.of(
            LayerSpec.twin("towering_cumulus", 64f, 1.00f, 1.20f, 1.20f),
            LayerSpec.twin("sky_islands", 168f, 1.00f, 1.90f, 1.50f)
    )),

    /**
     * No pre-built layer stack.
     */
    CUSTOM(List.of());

    /**
     * Built with List.of, so the stack is unmodifiable and keeps the order written above. The same
     * instance is shared by every caller.
     */
    private final List<LayerSpec> layers;

    /**
     * Only the enum constants call this, and each passes a List.of literal. A stack therefore
     * cannot be null or changed after construction.
     */
    SkyPreset(List<LayerSpec> layers) {
        this.layers = layers;
    }

    /**
     * This recipe's layer stack; empty for {@link #CUSTOM}.
     */
    public List<LayerSpec> layers() {
        // Returns the stored list itself, never a copy. Any attempt to add or remove throws
        // UnsupportedOperationException. CUSTOM yields an empty list rather than null, so callers
        // can iterate without a check.
        return layers;
    }
}
