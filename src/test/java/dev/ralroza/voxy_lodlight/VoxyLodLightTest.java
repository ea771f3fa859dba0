/*
 * Tests how Mipper.mip merges eight cells into one: with the brightest-light setting off it
 * returns stone, Voxy's pick, with its own light of 0, and with it on the same stone carries the
 * brightest light of the eight.
 */
package dev.ralroza.voxy_lodlight;

import static org.junit.jupiter.api.Assertions.assertEquals;


import dev.ralroza.TestMod;

import me.cortex.voxy.common.world.other.Mapper;
import me.cortex.voxy.common.world.other.Mipper;

import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class VoxyLodLightTest {

    @Test
    void mergedCellTakesBrightestBlockAndSkyLight() throws Exception {
        TestMod.load();
        Mapper mapper = new Mapper();
        long stone = Mapper.composeMappingId(0, mapper.getIdForBlockState(Blocks.STONE.defaultBlockState()), 0);
        long airA = Mapper.composeMappingId(0x3A, 0, 0);
        long air7 = Mapper.composeMappingId(0x72, 0, 0);
        long dim = Mapper.composeMappingId(0x21, 0, 0);
        try {
            TestMod.setConfig("VOXY_LOD_MIP_BRIGHTEST_LIGHT", false);
            // Voxy's own: the block stopping most light, with its own (unlit) light.
            assertEquals(stone, Mipper.mip(airA, air7, stone, stone, stone, stone, stone, dim, mapper));
            TestMod.setConfig("VOXY_LOD_MIP_BRIGHTEST_LIGHT", true);
            // Each light nibble is taken at its maximum over the children: high nibbles 3, 7, 2
            // give 7 and low nibbles A, 2, 1 give A, so 0x7A.
            assertEquals(Mapper.withLight(stone, 0x7A), Mipper.mip(airA, air7, stone, stone, stone, stone, stone, dim, mapper));
        } finally {
            TestMod.setConfig("VOXY_LOD_MIP_BRIGHTEST_LIGHT", true);
        }
    }
}
