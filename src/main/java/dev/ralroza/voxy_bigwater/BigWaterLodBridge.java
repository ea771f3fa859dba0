package dev.ralroza.voxy_bigwater;

import bigwater.BigWater;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import dev.ralroza.core.RalroZaConfig;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Tuple;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.client.textures.FluidSpriteCache;

import org.slf4j.Logger;

/**
 * Scales the fluid texture Voxy bakes into its LODs to the scale Big Water
 * gives those fluids.
 *
 * <p>Texture coordinates that fall inside the fluid's still or flowing sprite
 * are remapped onto Big Water's replacement sprite (or the original one when
 * there is none), scaled by the fluid's texture scale factor.
 */
public final class BigWaterLodBridge {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Only the first remap is logged, through noteFirstRemap.
     */
    private static volatile boolean loggedFirstRemap;
    /**
     * This only stops the warning from repeating. Every later call still tries the lookup.
     */
    private static volatile boolean lookupBroken;

    /**
     * Wraps {@code target} so that each vertex's texture coordinates are scaled
     * to Big Water's texture scale for the fluid.
     *
     * <p>Returns {@code target} unchanged when the patch is disabled, the sprites
     * cannot be read, neither sprite needs remapping, or the lookup fails.
     */
    public static VertexConsumer scaleToBigWater(VertexConsumer target, BlockAndTintGetter level, BlockPos pos, FluidState fluidState) {
        // With the patch disabled, no sprite lookup happens at all.
        if (!RalroZaConfig.voxyBigWaterMatchScale()) {
            return target;
        }

        try {
            // Index 0 is treated as the still sprite and index 1 as the flowing one.
            TextureAtlasSprite[] sprites = FluidSpriteCache.getFluidSprites(level, pos, fluidState);
            // Only the still and flowing sprites are remapped.
            if (sprites == null || sprites.length < 2) {
                return target;
            }

            // This is always in (0, 1], so 1 / scalant below is finite.
            float scalant = scalantFor(fluidState);
            SpriteRemap still = remapFor(sprites[0], scalant);
            SpriteRemap flowing = remapFor(sprites[1], scalant);
            if (still == null && flowing == null) {
                return target;
            }
            // The scalant becomes a whole-number divisor for the consumer. For example, 0.25 gives
            // 4.
            return new ScaledFluidVertexConsumer(target, still, flowing, fluidId(fluidState), Math.round(1f / scalant));
        } catch (Throwable t) {
            // Any failure leaves the vertex consumer unwrapped; it is reported once.
            if (!lookupBroken) {
                lookupBroken = true;
                LOGGER.warn("[Make it Compatible: Voxy]   patch 'Voxy x Big Water' could not read Big Water's fluid texture scale; leaving Voxy's LOD fluids unscaled.", t);
            }
            return target;
        }
    }

    /**
     * Logs the first remapped texture coordinate, once.
     */
    static void noteFirstRemap(String fluidId, int scale, float u, float v, float remappedU, float remappedV) {
        if (loggedFirstRemap) {
            return;
        }
        loggedFirstRemap = true;
        LOGGER.info("[Make it Compatible: Voxy]   patch 'Voxy x Big Water' baking LOD fluids at Big Water's scale: {} now covers 1/{} of its texture per block (first UV {}, {} -> {}, {})",
            fluidId, scale, u, v, remappedU, remappedV);
    }

    /**
     * The factor this fluid's texture coordinates are scaled by: Big Water's
     * texture scale value for the fluid when it lies in {@code (0, 1]}, and 1
     * otherwise.
     */
    private static float scalantFor(FluidState fluidState) {
        Tuple<Integer, Float> scale = BigWater.getTextureScale(fluidId(fluidState));
        if (scale == null || scale.getB() == null) {
            return 1f;
        }
        float scalant = scale.getB();
        // Zero, negative, above-one and NaN values all fall back to 1, meaning no scaling. This
        // also keeps zero out of the 1 / scalant division.
        return scalant > 0f && scalant <= 1f ? scalant : 1f;
    }

    private static String fluidId(FluidState fluidState) {
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(fluidState.getType());
        return id == null ? "" : id.toString();
    }

    /**
     * The remap from {@code original} onto Big Water's replacement sprite, or
     * onto {@code original} itself when there is no replacement.
     *
     * <p>Returns null when the sprite is null, or when there is no replacement
     * and no scaling to apply.
     */
    private static SpriteRemap remapFor(TextureAtlasSprite original, float scalant) {
        if (original == null) {
            return null;
        }
        // The replacement is looked up by the original sprite's name.
        TextureAtlasSprite replacement = BigWater.getTexture(original.contents().name().toString());
        TextureAtlasSprite target = replacement != null
            ? replacement
            : original;
        // With no replacement and no scaling the remap would leave coordinates unchanged, so no
        // remap is built.
        if (target == original && scalant >= 1f) {
            return null;
        }
        // The source window comes from the original sprite and the destination window from the
        // target sprite.
        return new SpriteRemap(
            original.getU0(), original.getU1(), original.getV0(), original.getV1(),
            target.getU0(), target.getU1(), target.getV0(), target.getV1(),
            scalant
        );
    }

    private BigWaterLodBridge() {}
}
