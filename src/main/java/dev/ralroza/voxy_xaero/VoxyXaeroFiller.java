/*
 * Fills empty tiles of Xaero's surface map layer with columns sampled from Voxy's LOD data. Each
 * map-writer render calls onMapWriterRender, which runs tick. tick checks that Xaero can write the
 * current surface layer and starts or reuses a VoxyLodSampler for the live Voxy engine and
 * dimension. Then, holding the processor's render pause lock, it applies finished samples and
 * schedules new ones. Scheduling walks regions outward from the player's region and submits each
 * tile chunk that lacks tiles; applying turns returned samples into MapTiles at a rate-limited
 * pace. All state is static and shared across calls, and stop() resets it.
 */
package dev.ralroza.voxy_xaero;

import dev.ralroza.RalroZa;
import dev.ralroza.core.RalroZaConfig;
import dev.ralroza.core.VoxyBridge;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.cortex.voxy.common.world.WorldEngine;
import me.cortex.voxy.common.world.other.Mapper;
import me.cortex.voxy.commonImpl.WorldIdentifier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import xaero.map.MapProcessor;
import xaero.map.MapWriter;
import xaero.map.region.MapBlock;
import xaero.map.region.MapLayer;
import xaero.map.region.MapRegion;
import xaero.map.region.MapTile;
import xaero.map.region.MapTileChunk;
import xaero.map.region.OverlayBuilder;
import xaero.map.world.MapDimension;

public final class VoxyXaeroFiller {
    /**
     * Only a layer or region whose cave start equals this value counts as the surface; every other
     * layer is left alone.
     */
    private static final int SURFACE_CAVE_START = Integer.MAX_VALUE;
    /**
     * With 16 columns per tile, a tile chunk spans 64 columns and a region 8 × 64 = 512 blocks,
     * which matches the <<6 indexing in writeTile and the >>9 in blockToRegion.
     */
    private static final int TILE_CHUNKS_PER_REGION = 8;
    private static final int TILES_PER_TILE_CHUNK = 4;
    /**
     * Cap on samples submitted to the sampler but not yet taken back; scheduling stops submitting
     * at this count.
     */
    private static final int MAX_IN_FLIGHT = 12;
    /**
     * Upper bound on the apply budget, so after a long gap between renders at most three samples
     * are applied in one call.
     */
    private static final double MAX_APPLY_BACKLOG = 3.0;
    /**
     * Regions that wrote nothing or timed out are skipped for 5 × 60 × 1000 = 300000 ms.
     */
    private static final long EMPTY_REGION_RETRY_MILLIS = 5 * 60 * 1000L;
    private static final long SWEEP_INTERVAL_MILLIS = 30 * 1000L;
    /**
     * A target region that takes longer than 20 s to finish is abandoned and put on the
     * empty-region cooldown.
     */
    private static final long TARGET_TIMEOUT_MILLIS = 20 * 1000L;
    private static final int MAX_FAILURES = 5;
    private static final int SURFACE_SUMMARY_AFTER = 32;

    private static VoxyLodSampler sampler;
    private static WorldEngine samplerEngine;
    private static ResourceKey<Level> samplerDimension;
    /**
     * Incremented by every start(); samples carrying an older stamp are dropped in applyReady, so
     * results from a replaced sampler are never written.
     */
    private static long worldStamp;

    /**
     * Maps regionKey to the epoch millisecond before which the region is skipped; Long.MAX_VALUE
     * keeps it skipped until stop() clears the map.
     */
    private static final Map<Long, Long> regionCooldown = new HashMap<>();
    /**
     * Integer.MIN_VALUE matches no player region, so the first scheduleWork always resets the
     * walk.
     */
    private static int centreRegionX = Integer.MIN_VALUE;
    private static int centreRegionZ = Integer.MIN_VALUE;
    /**
     * Region offsets packed as dx in the high 16 bits and dz in the low 16, ordered by distance
     * from the centre.
     */
    private static int[] spiral = new int[0];
    private static int spiralRadius = -1;
    private static int spiralIndex;
    private static long nextSweepTime;

    private static int targetRegionX;
    private static int targetRegionZ;
    /**
     * Next tile chunk index (0 to 64) to examine in the target region; -1 while there is no
     * target.
     */
    private static int targetTileChunk = -1;
    private static boolean targetWroteSomething;
    private static boolean hasTarget;
    private static long targetStartTime;

    /**
     * Token bucket: each sample taken from the sampler costs 1.0.
     */
    private static double applyBudget;
    /**
     * -1 marks "no previous timestamp", so the first applyReady after a reset adds nothing to the
     * budget.
     */
    private static long lastBudgetNanos = -1L;

    private static ResourceKey<Biome>[] biomeKeys = newBiomeKeyArray(0);
    private static OverlayBuilder overlayBuilder;

    /**
     * Counts consecutive failed ticks; at MAX_FAILURES the filler stays off for the session, since
     * stop() never resets it.
     */
    private static int failures;
    private static int tileChunksWritten;
    /**
     * Set to null once the summary is logged, which turns off further counting until stop()
     * creates a new map.
     */
    private static Map<Block, int[]> surfaceCounts = new HashMap<>();
    private static int surfacePixels;
    private static int surfaceFluidPixels;

    private VoxyXaeroFiller() {
    }

    /**
     * Entry point called from the map writer's render; any Throwable from a tick is caught here so
     * it cannot reach the caller.
     */
    public static void onMapWriterRender(final MapWriter writer) {
        if (failures >= MAX_FAILURES) {
            return;
        }
        try {
            tick(writer);
            // Reset on success, so only failures in consecutive ticks disable the filler.
            failures = 0;
        } catch (final Throwable throwable) {
            failures++;
            RalroZa.LOGGER.warn("[Make it Compatible: Voxy] Voxy -> Xaero map fill failed ({}/{}){}", failures, MAX_FAILURES, failures >= MAX_FAILURES ? " - disabling it for this session" : "", throwable);
            // Discards the sampler and all progress; the next successful tick starts again from
            // scratch.
            stop();
        }
    }

    private static void tick(final MapWriter writer) {
        if (!RalroZaConfig.voxyXaeroFill()) {
            stop();
            return;
        }
        final Minecraft minecraft = Minecraft.getInstance();
        final ClientLevel level = minecraft.level;
        if (level == null || minecraft.player == null) {
            stop();
            return;
        }
        final MapProcessor processor = writer.getMapProcessor();
        // These cases return without stop(), so the sampler and progress survive while Xaero is
        // briefly unable to write.
        if (processor == null || processor.getWorld() != level || processor.getMapWorld() == null
                || processor.isWritingPaused() || processor.isWaitingForWorldUpdate()
                || processor.isCurrentMapLocked() || processor.getCurrentWorldId() == null
                || processor.getMapWorld().isCacheOnlyMode() || !processor.isCurrentMultiworldWritable()
                || !processor.getMapSaveLoad().isRegionDetectionComplete() || processor.ignoreWorld(level)) {
            return;
        }
        final MapDimension mapDimension = processor.getMapWorld().getCurrentDimension();
        if (mapDimension == null || mapDimension.getDimId() != level.dimension()) {
            return;
        }

        final int caveLayer = processor.getCurrentCaveLayer();
        final MapLayer layer = mapDimension.getLayeredMapRegions().getLayer(caveLayer);
        if (layer == null || layer.getCaveStart() != SURFACE_CAVE_START) {
            return;
        }

        final WorldEngine engine = WorldIdentifier.ofEngineNullable(level);
        // A missing or non-live engine, unlike the Xaero checks above, tears the filler down.
        if (engine == null || !engine.isLive()) {
            stop();
            return;
        }
        engine.markActive();
        // A new sampler is made when none exists or the engine or dimension changed.
        if (sampler == null || samplerEngine != engine || samplerDimension != level.dimension()) {
            start(engine, level);
        }
        sampler.setFlowers(processor.isFlowersConfig());

        // Applying runs before scheduling, so freed in-flight slots can be refilled in the same
        // tick.
        synchronized (processor.renderThreadPauseSync) {
            applyReady(processor, caveLayer, level.getMinBuildHeight());
            scheduleWork(processor, caveLayer, minecraft);
        }
    }

    private static void start(final WorldEngine engine, final ClientLevel level) {
        // Shuts down any previous sampler before a new one is created, so at most one exists at a
        // time.
        stop();
        worldStamp++;
        samplerEngine = engine;
        samplerDimension = level.dimension();
        sampler = new VoxyLodSampler(engine, worldStamp, level.getMinBuildHeight(), level.getMaxBuildHeight());
        RalroZa.LOGGER.info("[Make it Compatible: Voxy] filling Xaero's map from Voxy's LOD in {}", level.dimension().location());
    }

    private static void stop() {
        // Skips the reset when the filler is already stopped, since tick may call stop() every
        // frame.
        if (sampler == null && regionCooldown.isEmpty() && !hasTarget) {
            return;
        }
        if (sampler != null) {
            sampler.shutdown();
        }
        sampler = null;
        samplerEngine = null;
        samplerDimension = null;
        overlayBuilder = null;
        regionCooldown.clear();
        biomeKeys = newBiomeKeyArray(0);
        centreRegionX = Integer.MIN_VALUE;
        centreRegionZ = Integer.MIN_VALUE;
        spiralIndex = 0;
        nextSweepTime = 0L;
        applyBudget = 0.0D;
        lastBudgetNanos = -1L;
        tileChunksWritten = 0;
        surfaceCounts = new HashMap<>();
        surfacePixels = 0;
        surfaceFluidPixels = 0;
        hasTarget = false;
        targetTileChunk = -1;
    }

    private static void scheduleWork(final MapProcessor processor, final int caveLayer, final Minecraft minecraft) {
        if (sampler.inFlight() >= MAX_IN_FLIGHT) {
            return;
        }
        final int playerRegionX = blockToRegion(minecraft.player.getX());
        final int playerRegionZ = blockToRegion(minecraft.player.getZ());
        final int radius = fillRadiusRegions();
        // Crossing a region boundary or changing the radius restarts the walk from the nearest
        // offset; the spiral holds relative offsets, so it is rebuilt only when the radius
        // changes.
        if (playerRegionX != centreRegionX || playerRegionZ != centreRegionZ || spiralRadius != radius) {
            centreRegionX = playerRegionX;
            centreRegionZ = playerRegionZ;
            if (spiralRadius != radius) {
                buildSpiral(radius);
            }
            spiralIndex = 0;
            nextSweepTime = 0L;
            hasTarget = false;
        }

        // The guard bounds the work per call to 16 passes even when regions finish or time out
        // immediately.
        for (int guard = 0; guard < 16 && sampler.inFlight() < MAX_IN_FLIGHT; guard++) {
            if (!hasTarget) {
                if (!pickNextRegion()) {
                    return;
                }
            }
            if (System.currentTimeMillis() - targetStartTime > TARGET_TIMEOUT_MILLIS) {
                regionCooldown.put(regionKey(targetRegionX, targetRegionZ), System.currentTimeMillis() + EMPTY_REGION_RETRY_MILLIS);
                hasTarget = false;
                targetTileChunk = -1;
                continue;
            }

            final MapRegion region = processor.getLeafMapRegion(caveLayer, targetRegionX, targetRegionZ, true);
            if (region == null) {
                return;
            }
            // Load state 2 is the only state this code writes into; for any other state it
            // requests a load and returns, and the same target is tried again on a later tick.
            if (region.getLoadState() != 2) {
                // Ask Xaero to load the region before filling it.
                synchronized (region) {
                    // Rechecked under the region's lock because the state may have changed since
                    // the unsynchronised check above.
                    if (region.isResting() && region.canRequestReload_unsynced() && region.getLoadState() != 2) {
                        region.setBeingWritten(true);
                        processor.getMapSaveLoad().requestLoad(region, "ralroza voxy-lod fill");
                    }
                }
                return;
            }
            if (!region.isResting()) {
                return;
            }

            // The index splits into coordinates, e.g. 13 gives localX 13 >> 3 = 1 and localZ 13 &
            // 7 = 5.
            while (targetTileChunk < TILE_CHUNKS_PER_REGION * TILE_CHUNKS_PER_REGION && sampler.inFlight() < MAX_IN_FLIGHT) {
                final int localX = targetTileChunk >> 3;
                final int localZ = targetTileChunk & 7;
                if (!needsFill(region, localX, localZ)) {
                    targetTileChunk++;
                    continue;
                }
                // A refused submission leaves targetTileChunk unchanged, so the same tile chunk is
                // retried next tick.
                if (!sampler.submit(targetRegionX, targetRegionZ, localX, localZ)) {
                    return;
                }
                targetTileChunk++;
            }
            // The region finishes only when all 64 tile chunks are scanned and nothing is in
            // flight; in-flight counts cover every region, because the sampler is shared.
            if (targetTileChunk < TILE_CHUNKS_PER_REGION * TILE_CHUNKS_PER_REGION || sampler.inFlight() > 0) {
                return;
            }
            finishRegion(processor, region);
        }
    }

    /**
     * Picks the nearest spiral offset not on cooldown. It returns false when the walk is exhausted
     * and the sweep interval has not passed, or when every remaining offset is on cooldown.
     */
    private static boolean pickNextRegion() {
        final long now = System.currentTimeMillis();
        if (spiralIndex >= spiral.length) {
            if (now < nextSweepTime) {
                return false;
            }
            spiralIndex = 0;
            nextSweepTime = now + SWEEP_INTERVAL_MILLIS;
        }
        while (spiralIndex < spiral.length) {
            final int packed = spiral[spiralIndex++];
            // The short cast sign-extends each half, e.g. 0xFFFF0002 gives dx -1 and dz 2.
            final int regionX = centreRegionX + (short) (packed >> 16);
            final int regionZ = centreRegionZ + (short) packed;
            final Long retryAt = regionCooldown.get(regionKey(regionX, regionZ));
            if (retryAt != null && retryAt > now) {
                continue;
            }
            targetRegionX = regionX;
            targetRegionZ = regionZ;
            targetTileChunk = 0;
            targetWroteSomething = false;
            targetStartTime = now;
            hasTarget = true;
            return true;
        }
        return false;
    }

    private static void finishRegion(final MapProcessor processor, final MapRegion region) {
        // targetWroteSomething is set in apply only by samples of this target region.
        if (targetWroteSomething) {
            region.setBeingWritten(true);
            region.setLastSaveTime(System.currentTimeMillis() - processor.getSaveTime() + 1500L);
            // a filled region is not revisited this session
            regionCooldown.put(regionKey(targetRegionX, targetRegionZ), Long.MAX_VALUE);
        } else {
            regionCooldown.put(regionKey(targetRegionX, targetRegionZ), System.currentTimeMillis() + EMPTY_REGION_RETRY_MILLIS);
        }
        hasTarget = false;
        targetTileChunk = -1;
    }

    /**
     * A tile chunk needs filling if it is absent or any of its 4 × 4 tiles is missing.
     */
    private static boolean needsFill(final MapRegion region, final int localX, final int localZ) {
        final MapTileChunk tileChunk = region.getChunk(localX, localZ);
        if (tileChunk == null) {
            return true;
        }
        for (int x = 0; x < TILES_PER_TILE_CHUNK; x++) {
            for (int z = 0; z < TILES_PER_TILE_CHUNK; z++) {
                if (tileChunk.getTile(x, z) == null) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void applyReady(final MapProcessor processor, final int caveLayer, final int worldBottomY) {
        final long now = System.nanoTime();
        if (lastBudgetNanos > 0L) {
            // Budget grows by elapsed seconds times the configured rate, e.g. 50 ms at rate 10
            // adds 0.5.
            applyBudget = Math.min(MAX_APPLY_BACKLOG, applyBudget + (now - lastBudgetNanos) / 1_000_000_000.0D * RalroZaConfig.voxyXaeroFillRate());
        }
        lastBudgetNanos = now;
        while (applyBudget >= 1.0D) {
            final TileChunkSample sample = sampler.poll();
            if (sample == null) {
                return;
            }
            // The budget is spent even on stale or empty samples, so discarded results still count
            // against the rate.
            applyBudget -= 1.0D;
            if (sample.worldStamp != worldStamp || sample.filled <= 0) {
                continue;
            }
            apply(processor, caveLayer, sample, worldBottomY);
        }
    }

    private static void apply(final MapProcessor processor, final int caveLayer, final TileChunkSample sample, final int worldBottomY) {
        final MapRegion region = processor.getLeafMapRegion(caveLayer, sample.regionX, sample.regionZ, false);
        // Rechecked because the region may have unloaded, started writing or changed layer since
        // the sample was submitted.
        if (region == null || region.getLoadState() != 2 || !region.isResting() || region.getCaveStart() != SURFACE_CAVE_START) {
            return;
        }

        synchronized (region.writerThreadPauseSync) {
            if (region.isWritingPaused()) {
                return;
            }
            MapTileChunk tileChunk = region.getChunk(sample.localX, sample.localZ);
            boolean prepared = false;
            if (tileChunk == null) {
                // Tile chunk coordinates are region × 8 + local, e.g. region 2 and local 3 give
                // 19.
                tileChunk = new MapTileChunk(region, (sample.regionX << 3) + sample.localX, (sample.regionZ << 3) + sample.localZ);
                tileChunk.setLoadState((byte) 2);
                region.setChunk(sample.localX, sample.localZ, tileChunk);
                synchronized (region) {
                    region.setAllCachePrepared(false);
                }
                prepared = true;
            }

            boolean wroteAnything = false;
            for (int tileX = 0; tileX < TILES_PER_TILE_CHUNK; tileX++) {
                for (int tileZ = 0; tileZ < TILES_PER_TILE_CHUNK; tileZ++) {
                    // Tiles Xaero already has are never overwritten; only missing ones are
                    // written.
                    if (tileChunk.getTile(tileX, tileZ) != null) {
                        continue;
                    }
                    if (writeTile(processor, region, tileChunk, sample, tileX, tileZ, worldBottomY)) {
                        wroteAnything = true;
                    }
                }
            }
            if (prepared && tileChunk.includeInSave()) {
                tileChunk.setHasHadTerrain();
            }
            if (prepared) {
                try {
                    processor.getMapRegionHighlightsPreparer().prepare(region, sample.localX, sample.localZ, false);
                } catch (final Throwable ignored) {
                }
            }
            // A tile chunk created here that ends up with nothing to save or highlight is removed
            // again, leaving the region as it was.
            if (!tileChunk.includeInSave() && !tileChunk.hasHighlightsIfUndiscovered()) {
                if (prepared) {
                    region.setChunk(sample.localX, sample.localZ, null);
                }
                return;
            }
            if (wroteAnything) {
                // Samples from an earlier target are still written but do not affect whether the
                // current target finishes as filled.
                if (sample.regionX == targetRegionX && sample.regionZ == targetRegionZ) {
                    targetWroteSomething = true;
                }
                tileChunk.setToUpdateBuffers(true);
                tileChunk.setChanged(false);
                region.setBeingWritten(true);
                region.setHasHadTerrain();
                // The post-increment makes only the first tile chunk of the session log at info
                // level.
                if (tileChunksWritten++ == 0) {
                    RalroZa.LOGGER.info("[Make it Compatible: Voxy]   patch 'Voxy on Xaero's map' wrote its first map tiles from Voxy LOD at block {}, {}", sample.originBlockX(), sample.originBlockZ());
                } else {
                    RalroZa.LOGGER.debug("[Make it Compatible: Voxy] Voxy LOD -> Xaero map: tile chunk {} at block {}, {}", tileChunksWritten, sample.originBlockX(), sample.originBlockZ());
                }
                if (tileChunksWritten == SURFACE_SUMMARY_AFTER) {
                    logSurfaceSummary();
                }
            }
        }
    }

    private static boolean writeTile(final MapProcessor processor, final MapRegion region, final MapTileChunk tileChunk, final TileChunkSample sample, final int tileX, final int tileZ, final int worldBottomY) {
        // Chunk coordinates are tile chunk × 4 + tile index, e.g. tile chunk 19 and tileX 2 give
        // chunk 78.
        final int chunkX = (tileChunk.getX() << 2) + tileX;
        final int chunkZ = (tileChunk.getZ() << 2) + tileZ;
        final int baseColumnX = tileX << 4;
        final int baseColumnZ = tileZ << 4;
        // A tile with no block data in any of its 256 columns stays missing, so needsFill will ask
        // for it again on a later pass.
        if (!hasAnyData(sample, baseColumnX, baseColumnZ)) {
            return false;
        }

        final MapTile tile = processor.getTilePool().get(processor.getCurrentDimension(), chunkX, chunkZ);
        final OverlayBuilder overlays = overlayBuilder(processor);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // Samples are 64 × 64 columns, row-major by z, e.g. tileX 1, tileZ 2, x 3, z 4
                // gives (36 << 6) | 19 = 2323.
                final int index = (((baseColumnZ + z) << 6) | (baseColumnX + x));
                // A fresh MapBlock is made for each column, because the tile keeps the object
                // passed to setBlock.
                final MapBlock pixel = new MapBlock();
                pixel.prepareForWriting(worldBottomY);
                overlays.startBuilding();
                final int blockId = sample.blockId[index];
                // Block id 0 means the column has no LOD data.
                final BlockState state = blockId == 0 ? null : sampler.blockState(blockId);
                if (state == null) {
                    // columns without LOD data are written as air at the bottom of the world
                    overlays.finishBuilding(pixel);
                    pixel.write(Blocks.AIR.defaultBlockState(), worldBottomY, worldBottomY, null, (byte) 0, false, false);
                    tile.setBlock(x, z, pixel);
                    continue;
                }
                final ResourceKey<Biome> biome = biomeKey(sample.biomeId[index]);
                final byte light = sample.light[index];
                final int fluidId = sample.fluidId[index];
                if (fluidId != 0) {
                    final BlockState fluid = sampler.blockState(fluidId);
                    if (fluid != null) {
                        // Fluid depth is raised to at least 1 before it is passed to the overlay
                        // builder.
                        overlays.build(fluid, Math.max(1, sample.fluidDepth[index]), light, processor, biome);
                    }
                }
                overlays.finishBuilding(pixel);
                boolean glowing = false;
                try {
                    // If the glow lookup throws, the column is written as not glowing.
                    glowing = processor.getMapWriter().isGlowing(state);
                } catch (final Throwable ignored) {
                }
                pixel.write(state, sample.height[index], sample.topHeight[index], biome, light, glowing, false);
                tile.setBlock(x, z, pixel);
                // Only columns with a real block state are counted toward the surface summary.
                countSurface(state, fluidId != 0);
            }
        }
        tile.setWorldInterpretationVersion(1);
        tile.setWrittenCave(region.getCaveStart(), region.getCaveDepth());
        tileChunk.setTile(tileX, tileZ, tile, processor.getBlockStateShortShapeCache(), processor);
        tile.setWrittenOnce(true);
        tile.setLoaded(true);
        tileChunk.setChanged(true);
        return true;
    }

    private static void countSurface(final BlockState state, final boolean underFluid) {
        if (surfaceCounts == null) {
            return;
        }
        surfacePixels++;
        if (underFluid) {
            surfaceFluidPixels++;
        }
        // Each block's count lives in a one-element array, so it can be incremented in place
        // without re-putting the entry.
        surfaceCounts.computeIfAbsent(state.getBlock(), block -> new int[1])[0]++;
    }

    private static void logSurfaceSummary() {
        if (surfaceCounts == null || surfacePixels == 0) {
            surfaceCounts = null;
            return;
        }
        final StringBuilder top = new StringBuilder();
        // Lists up to eight blocks by descending count with integer percentages, e.g. 640 of 2048
        // columns prints 31%.
        surfaceCounts.entrySet().stream().sorted((first, second) -> Integer.compare(second.getValue()[0], first.getValue()[0])).limit(8L).forEach(entry -> top.append(top.length() == 0 ? "" : ", ").append(BuiltInRegistries.BLOCK.getKey(entry.getKey())).append(' ').append(entry.getValue()[0] * 100 / surfacePixels).append('%'));
        RalroZa.LOGGER.info("[Make it Compatible: Voxy]   patch 'Voxy on Xaero's map' surface after {} tile chunks: {} distinct blocks, {}% of columns under water/lava; most common: {}",
                SURFACE_SUMMARY_AFTER, surfaceCounts.size(), surfaceFluidPixels * 100 / surfacePixels, top);
        surfaceCounts = null;
    }

    private static OverlayBuilder overlayBuilder(final MapProcessor processor) {
        // Built once and reused until stop() clears it.
        if (overlayBuilder == null) {
            overlayBuilder = new OverlayBuilder(processor.getOverlayManager());
        }
        return overlayBuilder;
    }

    private static boolean hasAnyData(final TileChunkSample sample, final int baseColumnX, final int baseColumnZ) {
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                if (sample.blockId[(((baseColumnZ + z) << 6) | (baseColumnX + x))] != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ResourceKey<Biome> biomeKey(final int biomeId) {
        if (biomeId < 0) {
            return null;
        }
        // An id past the cached array rebuilds the whole cache from the sampler's current biome
        // entries; null entries or unparseable names map to null.
        if (biomeId >= biomeKeys.length) {
            final Mapper.BiomeEntry[] entries = sampler.biomeEntries();
            if (entries == null) {
                return null;
            }
            final ResourceKey<Biome>[] rebuilt = newBiomeKeyArray(entries.length);
            for (int i = 0; i < entries.length; i++) {
                final ResourceLocation id = entries[i] == null ? null : ResourceLocation.tryParse(entries[i].biome);
                rebuilt[i] = id == null ? null : ResourceKey.create(Registries.BIOME, id);
            }
            biomeKeys = rebuilt;
        }
        return biomeId < biomeKeys.length ? biomeKeys[biomeId] : null;
    }

    /**
     * Java cannot create a generic array directly, so a raw array is cast.
     */
    @SuppressWarnings("unchecked")
    private static ResourceKey<Biome>[] newBiomeKeyArray(final int size) {
        return new ResourceKey[size];
    }

    /**
     * Region radius is Voxy's render distance divided by the 512-block region width, at least 1
     * and at most the configured maximum, e.g. 2048 blocks gives 4. A distance of 0 or less is
     * treated as 512.
     */
    private static int fillRadiusRegions() {
        int blocks = VoxyBridge.renderDistanceBlocks();
        if (blocks <= 0) {
            blocks = 512;
        }
        final int fromVoxy = Math.max(1, blocks / 512);
        return Math.min(fromVoxy, RalroZaConfig.voxyXaeroMaxRadiusRegions());
    }

    /**
     * For radius 1 this gives 9 offsets: the centre, then the four at distance 1, then the four
     * corners. The sort on boxed values is stable, so ties keep their dx-then-dz order.
     */
    private static void buildSpiral(final int radius) {
        final int side = radius * 2 + 1;
        final int[] offsets = new int[side * side];
        int i = 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                offsets[i++] = ((dx & 0xFFFF) << 16) | (dz & 0xFFFF);
            }
        }
        final Integer[] boxed = new Integer[offsets.length];
        for (int j = 0; j < offsets.length; j++) {
            boxed[j] = offsets[j];
        }
        Arrays.sort(boxed, (first, second) -> Integer.compare(distanceSquared(first), distanceSquared(second)));
        for (int j = 0; j < offsets.length; j++) {
            offsets[j] = boxed[j];
        }
        spiral = offsets;
        spiralRadius = radius;
    }

    private static int distanceSquared(final int packed) {
        final int dx = (short) (packed >> 16);
        final int dz = (short) packed;
        return dx * dx + dz * dz;
    }

    private static long regionKey(final int regionX, final int regionZ) {
        // The z half is masked so its sign extension cannot overwrite the x bits in the upper
        // half.
        return ((long) regionX << 32) | (regionZ & 0xFFFFFFFFL);
    }

    private static int blockToRegion(final double blockCoordinate) {
        // Floor before the shift keeps negative coordinates in the right region, e.g. -0.5 gives
        // -1 and -1 >> 9 = -1.
        return (int) Math.floor(blockCoordinate) >> 9;
    }
}
