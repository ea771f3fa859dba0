package dev.ralroza.voxy_lodplants;

import com.mojang.logging.LogUtils;

import dev.ralroza.core.RalroZaConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.cortex.voxy.common.world.other.Mapper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;

/**
 * The classifier and splice behind the "Voxy LOD plants" patch.
 *
 * <p>When Voxy merges eight children into a fully opaque block, but the upper four children
 * hold no solid block and enough plants, the merged cell keeps one of those plants instead,
 * carrying the light Voxy computed for the merged cell.
 */
public final class LodPlantBridge {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Light opacity of a full, opaque block. */
    private static final int SOLID_OPACITY = 15;

    /** Per-block classification cache. */
    private static final Map<Block, Boolean> PLANT_BLOCKS = new ConcurrentHashMap<>();

    /**
     * One-shot flags that are never reset while the class is loaded.
     */
    private static volatile boolean loggedFirstKeep;
    private static volatile boolean classifierBroken;

    /**
     * Returns Voxy's merged voxel out unchanged unless every gate passes: the patch is enabled,
     * level is at most the configured maximum, out is non-air and fully opaque, no upper child is
     * fully opaque, and enough of the four upper children are plants.
     */
    public static long keepPlants(int level, long out,
                                           long i010, long i110, long i011, long i111,
                                           Mapper mapper) {
        if (!RalroZaConfig.voxyLodPlantsInLod()) {
            return out;
        }
        if (level > RalroZaConfig.voxyLodPlantsMaxLevel()) {
            return out;
        }
        if (Mapper.isAir(out)) {
            return out;
        }
        try {
            if (mapper.getBlockStateOpacity(out) != SOLID_OPACITY) {
                return out; // only cells merged to a fully opaque block are re-decided
            }
            // A solid block in the upper layer keeps Voxy's choice.
            if (isSolid(mapper, i010) || isSolid(mapper, i110)
                    || isSolid(mapper, i011) || isSolid(mapper, i111)) {
                return out;
            }

            // Count the plants in the upper layer and keep the first one found in this order.
            int plants = 0;
            // keep stays 0L until a plant is found, and the check order i111, i110, i011, i010
            // decides which plant wins.
            long keep = 0L;
            if (isPlant(mapper, i111)) { plants++; keep = i111; }
            if (isPlant(mapper, i110)) { plants++; if (keep == 0L) keep = i110; }
            if (isPlant(mapper, i011)) { plants++; if (keep == 0L) keep = i011; }
            if (isPlant(mapper, i010)) { plants++; if (keep == 0L) keep = i010; }
            // keep == 0L already means zero plants, so a configured minimum of 0 or 1 never
            // rejects on count alone.
            if (keep == 0L || plants < RalroZaConfig.voxyLodPlantsMinPerCell()) {
                return out; // no plant, or too few of them
            }

            noteFirstKeep(mapper, keep, level);
            // Keep the plant's block with the light Voxy computed for the merged cell.
            return Mapper.withLight(keep, Mapper.getLightId(out));
        } catch (Throwable t) {
            // Only the first failure is logged, and whatever fails, out is returned unchanged.
            if (!classifierBroken) {
                classifierBroken = true;
                LOGGER.warn("[Make it Compatible: Voxy]   patch 'Voxy LOD plants' failed while "
                        + "re-deciding a merged LOD cell; leaving Voxy's own choice in place from here on.", t);
            }
            return out;
        }
    }

    /** A non-air voxel whose block is fully opaque. */
    private static boolean isSolid(Mapper mapper, long voxel) {
        return !Mapper.isAir(voxel) && mapper.getBlockStateOpacity(voxel) == SOLID_OPACITY;
    }

    private static boolean isPlant(Mapper mapper, long voxel) {
        if (Mapper.isAir(voxel)) {
            return false;
        }
        // Plants have a light opacity of at most 1.
        if (mapper.getBlockStateOpacity(voxel) > 1) {
            return false;
        }
        BlockState state = mapper.getBlockStateFromBlockId(Mapper.getBlockId(voxel));
        // An id with no state is treated as a non-plant.
        if (state == null) {
            return false;
        }
        // States holding a fluid are never treated as plants.
        if (!state.getFluidState().isEmpty()) {
            return false;
        }
        Block block = state.getBlock();
        // The cache is keyed by Block, not by state, so the first state seen of a block decides
        // for all its states. Concurrent callers may classify the same block twice and store the
        // same key.
        Boolean known = PLANT_BLOCKS.get(block);
        if (known != null) {
            return known;
        }
        boolean plant = classify(state);
        PLANT_BLOCKS.put(block, plant);
        return plant;
    }

    /** Bushes and plant tags, otherwise a non-occluding, non-emitting model block without collision. */
    private static boolean classify(BlockState state) {
        try {
            // Bushes and the plant tags are accepted without the shape checks.
            if (state.getBlock() instanceof BushBlock) {
                return true;
            }
            if (state.is(BlockTags.FLOWERS) || state.is(BlockTags.CROPS)
                    || state.is(BlockTags.SAPLINGS) || state.is(BlockTags.REPLACEABLE_BY_TREES)) {
                return true;
            }
            // Fallback: rendered as a model, not occluding, not emitting light, and without
            // collision when measured at the origin of an empty world.
            return state.getRenderShape() == RenderShape.MODEL
                    && !state.canOcclude()
                    && state.getLightEmission() == 0
                    && state.getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).isEmpty();
        } catch (Throwable ignored) {
            // Any failure classifies the block as a non-plant, and isPlant caches that false.
            return false;
        }
    }

    /** Logs the first kept plant once. */
    private static void noteFirstKeep(Mapper mapper, long plant, int level) {
        if (loggedFirstKeep) {
            return;
        }
        loggedFirstKeep = true;
        // 1 << level is the voxel edge in blocks, so level 3 gives 8.
        LOGGER.info("[Make it Compatible: Voxy]   patch 'Voxy LOD plants' keeping foliage in merged LOD voxels: first kept {} at LOD level {} "
                + "({}-block voxels)", blockId(mapper, plant), level, 1 << level);
    }

    private static String blockId(Mapper mapper, long voxel) {
        try {
            BlockState state = mapper.getBlockStateFromBlockId(Mapper.getBlockId(voxel));
            ResourceLocation id = state == null ? null : BuiltInRegistries.BLOCK.getKey(state.getBlock());
            // Returns "?" whenever the id cannot be resolved, and is used only for log text.
            return id == null ? "?" : id.toString();
        } catch (Throwable ignored) {
            return "?";
        }
    }

    private LodPlantBridge() {
    }
}
