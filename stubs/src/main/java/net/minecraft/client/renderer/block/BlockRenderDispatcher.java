// Stand-in for Minecraft's BlockRenderDispatcher (host): hands fluids to its liquid renderer.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class BlockRenderDispatcher {
    private final LiquidBlockRenderer liquidBlockRenderer = new LiquidBlockRenderer();

    public void renderLiquid(BlockPos pos, BlockAndTintGetter level, VertexConsumer consumer, BlockState blockState, FluidState fluidState) {
        liquidBlockRenderer.tesselate(level, pos, consumer, blockState, fluidState);
    }
}
