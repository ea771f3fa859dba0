package dev.ralroza.voxy_bigwater.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.ralroza.voxy_bigwater.BigWaterLodBridge;

import me.cortex.voxy.client.core.model.ModelTextureBakery;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Hands Voxy's fluid bake the vertex consumer from {@link BigWaterLodBridge#scaleToBigWater}, so LOD
 * fluids are baked at Big Water's texture scale.
 */
@Mixin(ModelTextureBakery.class)
public abstract class ModelTextureBakeryFluidMixin {

    /**
     * Wraps the vertex consumer of the renderLiquid call, using that call's own level, position and
     * fluid state. The bridge returns the consumer unchanged when there is nothing to remap.
     */
    @WrapOperation(method = "bakeFluid", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/block/BlockRenderDispatcher;renderLiquid(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/BlockAndTintGetter;Lcom/mojang/blaze3d/vertex/VertexConsumer;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/material/FluidState;)V"))
    private void mic$bakeFluidAtBigWaterScale(BlockRenderDispatcher dispatcher, BlockPos pos, BlockAndTintGetter level,
                                              VertexConsumer consumer, BlockState state, FluidState fluidState,
                                              Operation<Void> original) {
        original.call(dispatcher, pos, level, BigWaterLodBridge.scaleToBigWater(consumer, level, pos, fluidState), state, fluidState);
    }
}
