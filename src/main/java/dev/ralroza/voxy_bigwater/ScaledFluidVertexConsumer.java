package dev.ralroza.voxy_bigwater;

import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Passes every vertex on to the consumer Voxy bakes a fluid into, with the
 * texture coordinates that fall inside the fluid's still or flowing sprite
 * remapped to Big Water's sprite and scale.
 */
final class ScaledFluidVertexConsumer implements VertexConsumer {

    private final VertexConsumer target;
    private final SpriteRemap still;
    private final SpriteRemap flowing;
    private final String fluidId;
    /**
     * The whole-number divisor the scalant stands for, only for the log line.
     */
    private final int scale;

    ScaledFluidVertexConsumer(VertexConsumer target, SpriteRemap still, SpriteRemap flowing, String fluidId, int scale) {
        this.target = target;
        this.still = still;
        this.flowing = flowing;
        this.fluidId = fluidId;
        this.scale = scale;
    }

    /**
     * The still sprite is checked first, then the flowing one; a coordinate
     * outside both goes on unchanged.
     */
    @Override
    public VertexConsumer setUv(float u, float v) {
        SpriteRemap remap = still != null && still.covers(u, v) ? still
            : flowing != null && flowing.covers(u, v) ? flowing
            : null;
        if (remap == null) {
            target.setUv(u, v);
            return this;
        }
        float remappedU = remap.remapU(u);
        float remappedV = remap.remapV(v);
        BigWaterLodBridge.noteFirstRemap(fluidId, scale, u, v, remappedU, remappedV);
        target.setUv(remappedU, remappedV);
        return this;
    }

    // Everything else goes on unchanged. Each method returns this wrapper, so chained calls
    // keep passing through it.

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        target.addVertex(x, y, z);
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        target.setColor(red, green, blue, alpha);
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        target.setUv1(u, v);
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        target.setUv2(u, v);
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        target.setNormal(x, y, z);
        return this;
    }
}
