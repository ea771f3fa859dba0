package dev.ralroza.voxy_bigwater;

/**
 * Maps texture coordinates inside a source sprite's UV window onto a
 * destination sprite's window, scaled by {@code scalant}.
 */
record SpriteRemap(
    float srcU0,
    float srcU1,
    float srcV0,
    float srcV1,
    float dstU0,
    float dstU1,
    float dstV0,
    float dstV1,
    float scalant
) {

    /**
     * Slack, in normalized UV, for coordinates that land just past the nominal
     * sprite edge.
     */
    private static final float EPSILON = 1e-5f;

    /**
     * The bounds are inclusive and widened by EPSILON on each side.
     */
    boolean covers(float u, float v) {
        return u >= srcU0 - EPSILON && u <= srcU1 + EPSILON
            && v >= srcV0 - EPSILON && v <= srcV1 + EPSILON;
    }

    /**
     * A zero-width window returns u unchanged, avoiding a division by zero. For example, source
     * and destination 0.5 to 0.6 with scalant 0.5 map u = 0.6 to 0.55.
     */
    float remapU(float u) {
        float width = srcU1 - srcU0;
        return width > 0f ? dstU0 + (u - srcU0) / width * scalant * (dstU1 - dstU0) : u;
    }

    /**
     * Same mapping as remapU, applied to the V axis.
     */
    float remapV(float v) {
        float height = srcV1 - srcV0;
        return height > 0f ? dstV0 + (v - srcV0) / height * scalant * (dstV1 - dstV0) : v;
    }
}
