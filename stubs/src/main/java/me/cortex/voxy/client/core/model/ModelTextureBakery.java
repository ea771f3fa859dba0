// Stand-in for Voxy's ModelTextureBakery (partner mod, not available here): bakes a block state's fluid through the game's renderer.
package me.cortex.voxy.client.core.model;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public class ModelTextureBakery {
    private final BlockRenderDispatcher blockRenderer;

    public ModelTextureBakery(BlockRenderDispatcher blockRenderer) {
        this.blockRenderer = blockRenderer;
    }

    /** A model is baked per block state: the fluid is drawn as one block at the origin of an otherwise empty level. */
    public void bakeFluid(BlockState state, VertexConsumer consumer) {
        BlockAndTintGetter level = new BlockAndTintGetter() {};
        blockRenderer.renderLiquid(BlockPos.ZERO, level, consumer, state, state.getFluidState());
    }
}
