// Stand-in for NeoForge's FluidSpriteCache (host): each fluid's sprites (still, flowing), as the block atlas last gave them.
package net.neoforged.neoforge.client.textures;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public final class FluidSpriteCache {
    /** Filled when the block atlas is (re)loaded. */
    public static final Map<Fluid, TextureAtlasSprite[]> SPRITES = new HashMap<>();

    public static TextureAtlasSprite[] getFluidSprites(BlockAndTintGetter level, BlockPos pos, FluidState fluidState) {
        return SPRITES.get(fluidState.getType());
    }

    private FluidSpriteCache() {}
}
