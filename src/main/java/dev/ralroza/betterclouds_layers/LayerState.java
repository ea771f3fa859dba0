package dev.ralroza.betterclouds_layers;

import com.qendolin.betterclouds.config.Config;

import org.joml.Matrix4f;

/**
 * Carries per-layer state into Better Clouds' rendering without touching its
 * signatures: the active layer config (visible only on the publishing thread), the
 * stashed level-render matrices and the per-deck distance scales.
 */
public final class LayerState {

    /**
     * Pairing the config with its owner thread keeps a config published on the render thread
     * invisible to other threads.
     */
    private static volatile Thread owner;
    private static volatile Config active;

    private static final Matrix4f MODEL_VIEW = new Matrix4f();
    private static final Matrix4f PROJECTION = new Matrix4f();
    private static volatile boolean matricesValid;

    /**
     * The layer config currently being rendered, or null on any other thread or when
     * no layer is active.
     */
    public static Config active() {
        return Thread.currentThread() == owner ? active : null;
    }

    /** Per deck config and its distance scale, as parallel arrays. */
    private static volatile Config[] scaledConfigs = new Config[0];
    private static volatile float[] scaleValues = new float[0];

    /** The deck's distance scale, or 1 for the base config and unknown decks. */
    public static float distanceScaleFor(Config config) {
        Config[] configs = scaledConfigs;
        float[] values = scaleValues;
        // The loop stops at the shorter array, so mismatched lengths never index out of range.
        for (int i = 0; i < configs.length && i < values.length; i++) {
            // Identity comparison: a copy with equal fields does not match.
            if (configs[i] == config) return values[i];
        }
        return 1f;
    }

    public static void setDistanceScales(Config[] configs, float[] scales) {
        scaleValues = scales;
        scaledConfigs = configs;
    }

    /**
     * Not nestable: a second begin replaces the first, and end clears it regardless.
     */
    public static void begin(Config layerConfig) {
        owner = Thread.currentThread();
        active = layerConfig;
    }

    public static void end() {
        active = null;
        owner = null;
    }

    /** Stashes the level-render matrices for the extra decks' prepare calls. */
    public static void stashMatrices(Matrix4f modelView, Matrix4f projection) {
        // Values are copied into the stashed matrices, so callers may reuse their own.
        MODEL_VIEW.set(modelView);
        PROJECTION.set(projection);
        // Nothing in this class resets the flag; after the first stash it stays true.
        matricesValid = true;
    }

    static boolean matricesValid() {
        return matricesValid;
    }

    static Matrix4f modelView() {
        return MODEL_VIEW;
    }

    static Matrix4f projection() {
        return PROJECTION;
    }

    private LayerState() {
    }
}
