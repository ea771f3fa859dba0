// Stand-in for Minecraft's LiquidBlockRenderer (host): a source block's top (still sprite) and four sides (flowing sprite), untinted.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.client.textures.FluidSpriteCache;

public class LiquidBlockRenderer {
    private static final float HEIGHT = 8f / 9f;
    /** Corners of the block's outline, walked north, east, south, west. */
    private static final int[] CORNER_X = {0, 1, 1, 0, 0};
    private static final int[] CORNER_Z = {0, 0, 1, 1, 0};

    public void tesselate(BlockAndTintGetter level, BlockPos pos, VertexConsumer consumer, BlockState blockState, FluidState fluidState) {
        TextureAtlasSprite[] sprites = FluidSpriteCache.getFluidSprites(level, pos, fluidState);
        float x = pos.getX() & 15;
        float y = pos.getY() & 15;
        float z = pos.getZ() & 15;
        TextureAtlasSprite still = sprites[0];
        vertex(consumer, x, y + HEIGHT, z, still.getU0(), still.getV0());
        vertex(consumer, x, y + HEIGHT, z + 1, still.getU0(), still.getV1());
        vertex(consumer, x + 1, y + HEIGHT, z + 1, still.getU1(), still.getV1());
        vertex(consumer, x + 1, y + HEIGHT, z, still.getU1(), still.getV0());
        // Sides take the flowing sprite's left half, as tall as the fluid.
        TextureAtlasSprite flowing = sprites[1];
        float u0 = flowing.getU(0f);
        float u1 = flowing.getU(0.5f);
        float vTop = flowing.getV((1f - HEIGHT) * 0.5f);
        float vBottom = flowing.getV(0.5f);
        // All four sides are always drawn here, with no bottom face; Minecraft skips faces that
        // neighbours hide.
        for (int i = 0; i < 4; i++) {
            float ax = x + CORNER_X[i], az = z + CORNER_Z[i], bx = x + CORNER_X[i + 1], bz = z + CORNER_Z[i + 1];
            vertex(consumer, ax, y + HEIGHT, az, u0, vTop);
            vertex(consumer, bx, y + HEIGHT, bz, u1, vTop);
            vertex(consumer, bx, y, bz, u1, vBottom);
            vertex(consumer, ax, y, az, u0, vBottom);
        }
    }

    private static void vertex(VertexConsumer consumer, float x, float y, float z, float u, float v) {
        // Full light and white colour are fixed here; Minecraft reads each vertex's light from the
        // level and tints by the fluid.
        consumer.addVertex(x, y, z).setColor(255, 255, 255, 255).setUv(u, v).setLight(0x00F000F0).setNormal(0f, 1f, 0f);
    }
}
