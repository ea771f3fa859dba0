/*
 * Builds one Voxy section of terrain and a Xaero surface region that already holds one tile, then
 * drives the map processor one frame at a time. With the fill setting off, the region finishes
 * loading but no tile is added. With it on, the tiles that the section covers are created from the
 * LOD data, while the existing Xaero tile stays as it was and tiles beyond the section stay empty.
 * The written blocks are then checked for top state, heights, overlays and biome. Config values
 * and client globals are set at the start and reset in the finally block.
 */
package dev.ralroza.voxy_xaero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import dev.ralroza.TestMod;
import dev.ralroza.core.RalroZaConfig;

import me.cortex.voxy.common.world.WorldEngine;
import me.cortex.voxy.common.world.WorldSection;
import me.cortex.voxy.common.world.other.Mapper;
import me.cortex.voxy.commonImpl.WorldIdentifier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import xaero.map.MapProcessor;
import xaero.map.region.MapBlock;
import xaero.map.region.MapRegion;
import xaero.map.region.MapTile;
import xaero.map.region.MapTileChunk;
import xaero.map.region.Overlay;

class VoxyXaeroFillTest {
    /**
     * Passed as the first argument of getLeafMapRegion for the region this test fills.
     */
    private static final int SURFACE = Integer.MAX_VALUE;

    @Test
    void missingTilesOfTheRegionAreFilledFromVoxyLod() throws Exception {
        TestMod.load();
        RalroZaConfig.setVoxyXaeroMaxRadiusRegions(1);
        RalroZaConfig.setVoxyXaeroFillRate(240);
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = new ClientLevel(Level.OVERWORLD, null);
        mc.level = level;
        mc.player = new LocalPlayer();
        // At x = z = 100 the player stands in the 512-block Xaero region (0, 0), the one set up
        // below, so it lies within the one-region radius set above.
        mc.player.setPos(100, 70, 100);

        // Voxy's section (0, 1, 0), blocks 0-31 x 32-63 x 0-31: grass at 60 over stone at 55, a lake
        // (x, z 20-27) of water 56-60 on that stone, and short grass or poppies on x 16-19.
        Mapper mapper = new Mapper();
        WorldEngine engine = new WorldEngine(mapper);
        WorldIdentifier.attach(level, engine);
        int plains = mapper.getIdForBiome("minecraft:plains");
        WorldSection section = engine.acquire(0, 0, 1, 0);
        for (int x = 0; x < 32; x++) {
            for (int z = 0; z < 32; z++) {
                boolean lake = x >= 20 && x < 28 && z >= 20 && z < 28;
                // The section's blocks start at y = 32, so world y minus 32 gives the local y:
                // stone at 55 goes to local 23.
                section.set(x, 55 - 32, z, voxel(mapper, Blocks.STONE, plains));
                // Lake columns get water from 56 up to 60, directly on the stone; every other
                // column gets grass only at 60.
                for (int y = lake ? 56 : 60; y <= 60; y++) {
                    section.set(x, y - 32, z, voxel(mapper, lake ? Blocks.WATER : Blocks.GRASS_BLOCK, plains));
                }
                if (x >= 16 && x < 20) {
                    section.set(x, 61 - 32, z, voxel(mapper, z % 2 == 0 ? Blocks.SHORT_GRASS : Blocks.POPPY, plains));
                }
            }
        }
        // Released once all writes are done, before any processor frame reads the engine.
        section.release();

        // The player's region is loaded, and Xaero already has tile (0, 0) of its first tile chunk.
        MapProcessor processor = new MapProcessor(level, "test-world");
        MapRegion region = processor.getLeafMapRegion(SURFACE, 0, 0, true);
        processor.getMapSaveLoad().requestLoad(region, "test");
        MapTileChunk chunk = new MapTileChunk(region, 0, 0);
        MapTile xaeroTile = new MapTile();
        chunk.setTile(0, 0, xaeroTile, processor.getBlockStateShortShapeCache(), processor);
        region.setChunk(0, 0, chunk);
        try {
            RalroZaConfig.setVoxyXaeroFill(false);
            // About 200 ms of frames with the fill off, so the region has time to load and any
            // write would have shown up.
            for (int frame = 0; frame < 40; frame++) {
                processor.onRenderProcess();
                Thread.sleep(5);
            }
            // Load state 2 shows the load finished, so the null below means nothing was written
            // rather than the region not being ready.
            assertEquals(2, region.getLoadState());
            assertNull(chunk.getTile(1, 1), "setting off: nothing written");

            RalroZaConfig.setVoxyXaeroFill(true);
            // Bounded wait: a fill that never runs ends as a failed assertion below instead of a
            // hang.
            long deadline = System.currentTimeMillis() + 10_000;
            while (chunk.getTile(1, 1) == null && System.currentTimeMillis() < deadline) {
                processor.onRenderProcess();
                Thread.sleep(5);
            }
            assertNotNull(chunk.getTile(1, 1), "LOD tiles written");
            assertNotNull(chunk.getTile(0, 1));
            assertSame(xaeroTile, chunk.getTile(0, 0));
            assertNull(xaeroTile.getBlock(0, 0), "Xaero's tile untouched");
            // Tile (i, j) of chunk (0, 0) covers blocks 16i to 16i+15. Tile (2, 0) starts at x =
            // 32, past the section's 0-31, so it has no LOD data.
            assertNull(chunk.getTile(2, 0), "no LOD data, no tile");

            // Block (3, 3) of tile (0, 1) is x = 3, z = 19: outside the lake and the plant strip,
            // so it is plain grass at 60.
            MapBlock ground = chunk.getTile(0, 1).getBlock(3, 3);
            assertSame(Blocks.GRASS_BLOCK.defaultBlockState(), ground.getState());
            assertEquals(60, ground.getHeight());
            assertEquals(List.of(), ground.getOverlays());
            assertEquals(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("plains")), ground.getBiome());
            for (int z = 0; z < 2; z++) {
                // Tile (1, 0), block (1, z) is x = 17, z = 0 or 1: short grass, then a poppy, at
                // 61, which must give way to the grass below.
                MapBlock plant = chunk.getTile(1, 0).getBlock(1, z);
                assertSame(Blocks.GRASS_BLOCK.defaultBlockState(), plant.getState(), "plants skipped");
                assertEquals(60, plant.getTopHeight());
            }
            // Block (6, 6) of tile (1, 1) is x = z = 22, inside the lake: stone at 55 under five
            // water blocks (56-60).
            MapBlock water = chunk.getTile(1, 1).getBlock(6, 6);
            assertSame(Blocks.STONE.defaultBlockState(), water.getState());
            assertEquals(55, water.getHeight());
            assertEquals(60, water.getTopHeight());
            assertEquals(List.of(new Overlay(Blocks.WATER.defaultBlockState(), 5, (byte) 0)), water.getOverlays());
        } finally {
            // One frame with the fill off runs before the setting is left at true, and the client
            // level and player are cleared so later code does not see them.
            RalroZaConfig.setVoxyXaeroFill(false);
            processor.onRenderProcess();
            RalroZaConfig.setVoxyXaeroFill(true);
            mc.level = null;
            mc.player = null;
        }
    }

    /**
     * Packs the block state and biome ids from the mapper, with 0x0F passed as the first argument,
     * into the long that section.set stores.
     */
    private static long voxel(Mapper mapper, Block block, int biome) {
        return Mapper.composeMappingId(0x0F, mapper.getIdForBlockState(block.defaultBlockState()), biome);
    }
}
