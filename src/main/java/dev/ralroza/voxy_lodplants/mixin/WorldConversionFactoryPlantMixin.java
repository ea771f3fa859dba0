/*
 * Wraps each of the four Mipper.mip calls inside mipSection, picked by ordinal, and hands Voxy's
 * result plus the four upper-layer children to LodPlantBridge.keepPlants with a fixed level. The
 * level is bound to the ordinal, with ordinal n passing level n + 1. keepPlants checks that level
 * against the configured maximum and logs it as 1 << level block voxels.
 */
package dev.ralroza.voxy_lodplants.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.ralroza.voxy_lodplants.LodPlantBridge;

import me.cortex.voxy.common.voxelization.WorldConversionFactory;
import me.cortex.voxy.common.world.other.Mapper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Splices {@link LodPlantBridge#keepPlants} into the four {@code Mipper.mip} calls of
 * {@code mipSection}, one per LOD level (1-4).
 */
@Mixin(WorldConversionFactory.class)
public abstract class WorldConversionFactoryPlantMixin {

    /**
     * Ordinal 0 is the first mip call in mipSection and is passed level 1, which keepPlants logs
     * as 2-block voxels.
     */
    @WrapOperation(method = "mipSection", at = @At(value = "INVOKE",
            target = "Lme/cortex/voxy/common/world/other/Mipper;mip(JJJJJJJJLme/cortex/voxy/common/world/other/Mapper;)J",
            ordinal = 0))
    private static long mic$mipLevel1KeepsPlants(long i000, long i100, long i001, long i101,
                                                 long i010, long i110, long i011, long i111,
                                                 Mapper mapper,
                                                 Operation<Long> original) {
        // Voxy's merge runs first so keepPlants always has its choice and light to fall back on;
        // only i010, i110, i011 and i111 are forwarded because keepPlants checks just those for
        // solids and plants.
        return LodPlantBridge.keepPlants(1,
                original.call(i000, i100, i001, i101, i010, i110, i011, i111, mapper),
                i010, i110, i011, i111, mapper);
    }

    /**
     * Ordinal 1 gets level 2, so with the configured maximum level set to 1 keepPlants returns
     * Voxy's result unchanged here.
     */
    @WrapOperation(method = "mipSection", at = @At(value = "INVOKE",
            target = "Lme/cortex/voxy/common/world/other/Mipper;mip(JJJJJJJJLme/cortex/voxy/common/world/other/Mapper;)J",
            ordinal = 1))
    private static long mic$mipLevel2KeepsPlants(long i000, long i100, long i001, long i101,
                                                 long i010, long i110, long i011, long i111,
                                                 Mapper mapper,
                                                 Operation<Long> original) {
        // Same argument layout as level 1, differing only in the level number passed.
        return LodPlantBridge.keepPlants(2,
                original.call(i000, i100, i001, i101, i010, i110, i011, i111, mapper),
                i010, i110, i011, i111, mapper);
    }

    /**
     * Ordinal 2 gets level 3, which keepPlants logs as 8-block voxels.
     */
    @WrapOperation(method = "mipSection", at = @At(value = "INVOKE",
            target = "Lme/cortex/voxy/common/world/other/Mipper;mip(JJJJJJJJLme/cortex/voxy/common/world/other/Mapper;)J",
            ordinal = 2))
    private static long mic$mipLevel3KeepsPlants(long i000, long i100, long i001, long i101,
                                                 long i010, long i110, long i011, long i111,
                                                 Mapper mapper,
                                                 Operation<Long> original) {
        // Same splice as the lower levels, with level 3 as the only change.
        return LodPlantBridge.keepPlants(3,
                original.call(i000, i100, i001, i101, i010, i110, i011, i111, mapper),
                i010, i110, i011, i111, mapper);
    }

    /**
     * Ordinal 3 gets level 4, 16-block voxels; a further mip call would need its own wrapper with
     * the next ordinal and level.
     */
    @WrapOperation(method = "mipSection", at = @At(value = "INVOKE",
            target = "Lme/cortex/voxy/common/world/other/Mipper;mip(JJJJJJJJLme/cortex/voxy/common/world/other/Mapper;)J",
            ordinal = 3))
    private static long mic$mipLevel4KeepsPlants(long i000, long i100, long i001, long i101,
                                                 long i010, long i110, long i011, long i111,
                                                 Mapper mapper,
                                                 Operation<Long> original) {
        // Errors thrown past keepPlants' config and air checks are caught inside it, so this
        // wrapper then still returns Voxy's own value.
        return LodPlantBridge.keepPlants(4,
                original.call(i000, i100, i001, i101, i010, i110, i011, i111, mapper),
                i010, i110, i011, i111, mapper);
    }
}
