/*
 * Wraps Voxy's mip so its own merge always runs first, then, only while the config switch is on,
 * swaps just the light of that result and leaves the chosen block as Voxy picked it.
 */
package dev.ralroza.voxy_lodlight.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.ralroza.core.RalroZaConfig;

import me.cortex.voxy.common.world.other.Mapper;
import me.cortex.voxy.common.world.other.Mipper;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Keeps the block that Voxy's {@code Mipper#mip} picks for a merged cell, but re-decides its
 * light: the merged cell takes the brightest block light (high nibble) and the brightest sky
 * light (low nibble) found among the eight children.
 */
@Mixin(Mipper.class)
public abstract class MipperLightMixin {

    @WrapMethod(method = "mip")
    private static long mic$mipKeepsBrightestLight(long i000, long i100, long i001, long i101,
                                                   long i010, long i110, long i011, long i111,
                                                   Mapper mapper,
                                                   Operation<Long> original) {
        // The original is called before the config check, so with the switch off the caller gets
        // exactly Voxy's value, light included.
        long out = original.call(i000, i100, i001, i101, i010, i110, i011, i111, mapper);
        if (!RalroZaConfig.voxyLodMipKeepsBrightestLight()) {
            return out;
        }

        // The arguments are read in a different order than they are passed, which is harmless
        // because taking maxima does not depend on order.
        int l0 = Mapper.getLightId(i000);
        int l1 = Mapper.getLightId(i001);
        int l2 = Mapper.getLightId(i010);
        int l3 = Mapper.getLightId(i011);
        int l4 = Mapper.getLightId(i100);
        int l5 = Mapper.getLightId(i101);
        int l6 = Mapper.getLightId(i110);
        int l7 = Mapper.getLightId(i111);

        // Masking with 0xF0 keeps block light in its upper position, so the nibbles compare
        // directly and can be ORed with sky without shifting; for example l0 = 0x3A and l1 = 0x71
        // give block 0x70 and sky 0x0A, hence 0x7A.
        int block = l0 & 0xF0;
        block = Math.max(block, l1 & 0xF0);
        block = Math.max(block, l2 & 0xF0);
        block = Math.max(block, l3 & 0xF0);
        block = Math.max(block, l4 & 0xF0);
        block = Math.max(block, l5 & 0xF0);
        block = Math.max(block, l6 & 0xF0);
        block = Math.max(block, l7 & 0xF0);

        int sky = l0 & 0x0F;
        sky = Math.max(sky, l1 & 0x0F);
        sky = Math.max(sky, l2 & 0x0F);
        sky = Math.max(sky, l3 & 0x0F);
        sky = Math.max(sky, l4 & 0x0F);
        sky = Math.max(sky, l5 & 0x0F);
        sky = Math.max(sky, l6 & 0x0F);
        sky = Math.max(sky, l7 & 0x0F);

        // Only the light of Voxy's result is replaced, so the block id it chose stays.
        return Mapper.withLight(out, block | sky);
    }
}
