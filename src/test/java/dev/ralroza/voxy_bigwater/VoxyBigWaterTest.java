/*
 * Checks the bridge that makes Voxy's baked water use Big Water's larger texture. bake runs
 * ModelTextureBakery.bakeFluid into a UV recorder, game runs the game's fluid renderer, and
 * assertMoved compares the two vertex by vertex. With a Big Water scale registered, UVs inside the
 * still sprite move into the replacement sprite's window and shrink by the scale. UVs inside the
 * flowing sprite, which has no replacement, shrink within their own window. Sprites are put into
 * FluidSpriteCache before each test, and the shared Big Water maps and setting are cleared
 * afterwards.
 */
package dev.ralroza.voxy_bigwater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import bigwater.BigWater;

import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.ralroza.TestMod;
import dev.ralroza.core.RalroZaConfig;

import java.util.ArrayList;
import java.util.List;

import me.cortex.voxy.client.core.model.ModelTextureBakery;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Tuple;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.client.textures.FluidSpriteCache;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VoxyBigWaterTest {
    private static final BlockState WATER = Blocks.WATER.defaultBlockState();
    /**
     * On a 256-pixel atlas: STILL spans 0..1/16, FLOWING spans 32..64 pixels, and BIG_STILL spans
     * 0.25..0.5 in both U and V.
     */
    private static final TextureAtlasSprite STILL = sprite("block/water_still", 16, 0, 0);
    private static final TextureAtlasSprite FLOWING = sprite("block/water_flow", 32, 32, 0);
    private static final TextureAtlasSprite BIG_STILL = sprite("bigwater/still", 64, 64, 64);

    /** Records each vertex's U and V. */
    static final class Uvs implements VertexConsumer {
        final List<Float> uvs = new ArrayList<>();

        public VertexConsumer addVertex(float x, float y, float z) { return this; }
        public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
        public VertexConsumer setUv(float u, float v) { uvs.add(u); uvs.add(v); return this; }
        public VertexConsumer setUv1(int u, int v) { return this; }
        public VertexConsumer setUv2(int u, int v) { return this; }
        public VertexConsumer setNormal(float x, float y, float z) { return this; }
    }

    private static TextureAtlasSprite sprite(String path, int size, int x, int y) {
        return new TextureAtlasSprite(new SpriteContents(ResourceLocation.withDefaultNamespace(path), size, size), 256, 256, x, y);
    }

    @BeforeEach
    void sprites() {
        TestMod.load();
        // The array lists the still sprite first and the flowing sprite second; a one-element
        // array counts as missing, as the consumer test shows.
        FluidSpriteCache.SPRITES.put(Fluids.WATER, new TextureAtlasSprite[]{STILL, FLOWING});
    }

    @AfterEach
    void reset() {
        FluidSpriteCache.SPRITES.clear();
        BigWater.TEXTURE_SCALES.clear();
        BigWater.TEXTURES.clear();
        RalroZaConfig.setVoxyBigWaterMatchScale(true);
    }

    /** The UVs Voxy bakes the water block with. */
    private static List<Float> bake() {
        Uvs out = new Uvs();
        new ModelTextureBakery(new BlockRenderDispatcher()).bakeFluid(WATER, out);
        return out.uvs;
    }

    /** The UVs the game's fluid renderer gives. */
    private static List<Float> game() {
        Uvs out = new Uvs();
        new BlockRenderDispatcher().renderLiquid(BlockPos.ZERO, null, out, WATER, WATER.getFluidState());
        return out.uvs;
    }

    /** Each game UV inside {@code from} moved to the same spot of {@code to}'s window, scaled down by {@code scale}. */
    private static void assertMoved(List<Float> game, List<Float> baked, TextureAtlasSprite from, TextureAtlasSprite to, float scale) {
        // Pairs outside the from sprite are skipped, so each sprite's UVs are checked in a
        // separate call.
        assertEquals(game.size(), baked.size());
        for (int i = 0; i < game.size(); i += 2) {
            float u = game.get(i), v = game.get(i + 1);
            if (u < from.getU0() || u > from.getU1() || v < from.getV0() || v > from.getV1()) continue;
            // For example, a still U of 1/32 is half of STILL's span; times 0.25 gives 0.125 of
            // BIG_STILL's 0.25 span, so 0.25 + 0.03125.
            assertEquals(to.getU0() + (u - from.getU0()) / (from.getU1() - from.getU0()) * scale * (to.getU1() - to.getU0()), baked.get(i), 1e-6f);
            assertEquals(to.getV0() + (v - from.getV0()) / (from.getV1() - from.getV0()) * scale * (to.getV1() - to.getV0()), baked.get(i + 1), 1e-6f);
        }
    }

    @Test
    void waterBakesIntoTheReplacementAtAQuarterSpan() {
        List<Float> game = game();
        // The game's renderer gives 20 UV pairs for this block.
        assertEquals(40, game.size());
        // Big Water idle: the game's UVs.
        assertEquals(game, bake());

        BigWater.TEXTURE_SCALES.put("minecraft:water", new Tuple<>(4, 0.25f));
        BigWater.TEXTURES.put("minecraft:block/water_still", BIG_STILL);
        List<Float> baked = bake();
        assertMoved(game, baked, STILL, BIG_STILL, 0.25f);
        // The top's corners span the first quarter of the replacement: 64..80 of 256 pixels.
        assertEquals(List.of(64 / 256f, 64 / 256f, 64 / 256f, 80 / 256f, 80 / 256f, 80 / 256f), baked.subList(0, 6));
        // The flowing sprite has no replacement: scaled within its own window.
        assertMoved(game, baked, FLOWING, FLOWING, 0.25f);

        // With the setting off, Big Water's registered scale is ignored and the game's UVs come
        // back.
        RalroZaConfig.setVoxyBigWaterMatchScale(false);
        assertEquals(game, bake());
    }

    @Test
    void scaleOutsideZeroToOneCountsAsOne() {
        List<Float> game = game();
        BigWater.TEXTURES.put("minecraft:block/water_still", BIG_STILL);
        // Zero, negative, above-one and NaN scales shrink nothing, but still UVs still move into
        // the replacement window.
        for (float scale : new float[]{0f, -0.5f, 2f, Float.NaN}) {
            BigWater.TEXTURE_SCALES.put("minecraft:water", new Tuple<>(4, scale));
            List<Float> baked = bake();
            assertMoved(game, baked, STILL, BIG_STILL, 1f);
            assertMoved(game, baked, FLOWING, FLOWING, 1f);
        }
    }

    @Test
    void consumerLeftAsIsWithoutBothSpritesOrWhenTheLookupFails() {
        BigWater.TEXTURE_SCALES.put("minecraft:water", new Tuple<>(4, 0.25f));
        Uvs target = new Uvs();
        // Only a still sprite, then no cache entry, then a null fluid state: each time the
        // consumer comes back as the same instance.
        FluidSpriteCache.SPRITES.put(Fluids.WATER, new TextureAtlasSprite[]{STILL});
        assertSame(target, BigWaterLodBridge.scaleToBigWater(target, null, BlockPos.ZERO, WATER.getFluidState()));
        FluidSpriteCache.SPRITES.clear();
        assertSame(target, BigWaterLodBridge.scaleToBigWater(target, null, BlockPos.ZERO, WATER.getFluidState()));
        assertSame(target, BigWaterLodBridge.scaleToBigWater(target, null, BlockPos.ZERO, null));
    }

    @Test
    void stillRemapWinsWhereBothCoverAndOtherUvsPassUnchanged() {
        Uvs target = new Uvs();
        // The expected values show the order: source U and V bounds, then target U and V bounds,
        // then the scale.
        SpriteRemap still = new SpriteRemap(0f, 0.5f, 0f, 0.5f, 0.5f, 1f, 0.5f, 1f, 1f);
        SpriteRemap flowing = new SpriteRemap(0.25f, 0.75f, 0.25f, 0.75f, 0f, 0.5f, 0f, 0.5f, 1f);
        VertexConsumer consumer = new ScaledFluidVertexConsumer(target, still, flowing, "minecraft:water", 1);
        // 0.3 lies in both windows and takes the still mapping, 0.5 + 0.3 / 0.5 × 0.5 = 0.8; 0.7
        // lies only in the flowing window, (0.7 - 0.25) / 0.5 × 0.5 = 0.45; (0.9, 0.1) lies in
        // neither window.
        consumer.setUv(0.3f, 0.3f).setUv(0.7f, 0.7f).setUv(0.9f, 0.1f);
        // Without a still remap the flowing one still applies.
        new ScaledFluidVertexConsumer(target, null, flowing, "minecraft:water", 1).setUv(0.3f, 0.3f);
        // The last pair comes from the consumer without a still remap: (0.3 - 0.25) / 0.5 × 0.5 =
        // 0.05.
        float[] expected = {0.8f, 0.8f, 0.45f, 0.45f, 0.9f, 0.1f, 0.05f, 0.05f};
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], target.uvs.get(i), 1e-6f);
    }
}
