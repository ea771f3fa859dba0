// Stand-in for Minecraft's BlockState (host): one state per block, its answers taken from the block's properties.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(TagKey<Block> tag) {
        return block.tags.contains(tag);
    }

    public boolean isAir() {
        return block.properties().isAir;
    }

    public boolean canOcclude() {
        return block.properties().canOcclude;
    }

    public int getLightEmission() {
        return block.properties().lightEmission.applyAsInt(this);
    }

    public RenderShape getRenderShape() {
        return block.getRenderShape(this);
    }

    public FluidState getFluidState() {
        return block.getFluidState(this);
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        // Level and position are ignored: a full cube or empty, by the collision flag alone.
        return block.properties().hasCollision ? Shapes.block() : Shapes.empty();
    }

    /** Light stopped: 15 for an occluding block, 0 for one skylight passes through, else 1. */
    public int getLightBlock(BlockGetter level, BlockPos pos) {
        // Occluding alone gives 15 here; Minecraft also needs a full solid occlusion shape.
        if (canOcclude()) {
            return 15;
        }
        return getCollisionShape(level, pos).isEmpty() && getFluidState().isEmpty() ? 0 : 1;
    }
}
