package dev.ralroza.voxy_xaero;

import dev.ralroza.RalroZa;

import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import me.cortex.voxy.common.world.WorldEngine;
import me.cortex.voxy.common.world.WorldSection;
import me.cortex.voxy.common.world.other.Mapper;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.PitcherCropBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.TallFlowerBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Samples one tile's worth of Voxy's LOD data, off the render thread: a
 * bounded queue of (region, localX, localZ) requests, a finished queue of
 * {@link TileChunkSample}s, and a single low-priority worker doing bulk
 * {@code WorldSection.copyDataTo} reads.
 *
 * <p>Each column takes its top-most non-skipped block, scanning sections and
 * slices from the top down. Where a fluid is on top, the first solid block
 * below it is recorded as the floor and the fluid kept in
 * {@link TileChunkSample#fluidId}; columns with no floor keep the fluid as
 * their block.
 */
public final class VoxyLodSampler {
    /**
     * SECTION_SIDE must equal 1 << SECTION_SHIFT. All indexing below relies on both together.
     */
    private static final int SECTION_SIDE = 32;
    private static final int SECTION_SHIFT = 5;

    /**
     * Every kind is nonzero, because 0 in blockClass marks an unclassified id.
     */
    private static final int KIND_SKIP = 1;
    private static final int KIND_SOLID = 2;
    private static final int KIND_FLUID = 3;

    /**
     * This bounds pending requests; submit returns false once 24 are queued.
     */
    private static final int QUEUE_CAPACITY = 24;

    private final WorldEngine engine;
    private final Mapper mapper;
    private final long worldStamp;
    private final int minSectionY;
    private final int maxSectionY;
    private final int minBuildHeight;
    private final int maxBuildHeight;

    private final BlockingQueue<TileChunkSample> pending = new ArrayBlockingQueue<>(QUEUE_CAPACITY);
    private final Queue<TileChunkSample> finished = new ConcurrentLinkedQueue<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile boolean running = true;
    private final Thread thread;

    /**
     * These scratch buffers are reused by the single worker. sectionData is indexed y << 10 | z <<
     * 5 | x, and columnState is indexed z << 5 | x.
     */
    private final long[] sectionData = new long[SECTION_SIDE * SECTION_SIDE * SECTION_SIDE];
    private static final byte COLUMN_LOOKING = 0;
    private static final byte COLUMN_UNDER_FLUID = 1;
    private static final byte COLUMN_DONE = 2;
    private final byte[] columnState = new byte[SECTION_SIDE * SECTION_SIDE];
    private volatile boolean flowers;
    /** Set when the flower option changes; the worker clears blockClass before its next sample. */
    private volatile boolean blockClassStale;
    private byte[] blockClass = new byte[4096];

    public VoxyLodSampler(final WorldEngine engine, final long worldStamp, final int minBuildHeight, final int maxBuildHeight) {
        this.engine = engine;
        this.mapper = engine.getMapper();
        this.worldStamp = worldStamp;
        this.minBuildHeight = minBuildHeight;
        this.maxBuildHeight = maxBuildHeight;
        this.minSectionY = minBuildHeight >> SECTION_SHIFT;
        // Example: build height -64 to 320 gives section Y -2 (-64 >> 5) up to 9 (319 >> 5).
        this.maxSectionY = (maxBuildHeight - 1) >> SECTION_SHIFT;
        this.thread = new Thread(this::run, "ralroza voxy-xaero sampler");
        this.thread.setDaemon(true);
        this.thread.setPriority(Thread.MIN_PRIORITY);
        this.thread.start();
    }

    public boolean submit(final int regionX, final int regionZ, final int localX, final int localZ) {
        final TileChunkSample sample = new TileChunkSample(regionX, regionZ, localX, localZ, this.worldStamp);
        // inFlight rises only after a successful offer, so a rejected request is not counted.
        if (!this.pending.offer(sample)) {
            return false;
        }
        this.inFlight.incrementAndGet();
        return true;
    }

    public TileChunkSample poll() {
        final TileChunkSample sample = this.finished.poll();
        // inFlight counts each request until its sample is polled, including samples waiting in
        // finished.
        if (sample != null) {
            this.inFlight.decrementAndGet();
        }
        return sample;
    }

    public int inFlight() {
        return this.inFlight.get();
    }

    /**
     * The classification cache depends on the flower option, so the worker
     * clears it before the next sample whenever the option changes.
     */
    public void setFlowers(final boolean flowers) {
        // An unchanged option keeps the cache.
        if (this.flowers == flowers) {
            return;
        }
        this.flowers = flowers;
        // Cached kinds depend on the flower option, so all of them are dropped, on the worker,
        // which alone reads, writes and grows the cache.
        this.blockClassStale = true;
    }

    public void shutdown() {
        // The interrupt wakes the worker from its timed poll. Requests still in pending never
        // reach finished.
        this.running = false;
        this.thread.interrupt();
    }

    private void run() {
        while (this.running) {
            final TileChunkSample sample;
            try {
                // The 200 ms timeout lets the loop recheck running.
                sample = this.pending.poll(200L, TimeUnit.MILLISECONDS);
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            if (sample == null) {
                continue;
            }
            try {
                this.sample(sample);
            } catch (final Throwable t) {
                // A bad section must not kill the sampler thread; the sample
                // is still handed back, with filled cleared.
                RalroZa.LOGGER.debug("[Make it Compatible: Voxy] Voxy LOD sample failed at region {},{} - dropping", sample.regionX, sample.regionZ, t);
                // The arrays may still hold partial writes from before the failure.
                sample.filled = 0;
            }
            this.finished.add(sample);
        }
    }

    /** Sweeps the tile as four 32x32 section columns. */
    private void sample(final TileChunkSample out) {
        if (this.blockClassStale) {
            this.blockClassStale = false;
            Arrays.fill(this.blockClass, (byte) 0);
        }
        final int baseX = out.originBlockX();
        final int baseZ = out.originBlockZ();
        // 64 / 32 = 2, so the tile is a 2 x 2 grid of section columns. Example: baseX -320 covers
        // section X -10 and -9, at local offsets 0 and 32.
        for (int sectionDx = 0; sectionDx < TileChunkSample.SIDE / SECTION_SIDE; sectionDx++) {
            for (int sectionDz = 0; sectionDz < TileChunkSample.SIDE / SECTION_SIDE; sectionDz++) {
                this.sampleSectionColumn(out, (baseX >> SECTION_SHIFT) + sectionDx, (baseZ >> SECTION_SHIFT) + sectionDz,
                    sectionDx * SECTION_SIDE, sectionDz * SECTION_SIDE);
            }
        }
    }

    private void sampleSectionColumn(final TileChunkSample out, final int sx, final int sz, final int localOffsetX, final int localOffsetZ) {
        // Column state is per section column, so it is reset for each of the four.
        Arrays.fill(this.columnState, COLUMN_LOOKING);
        int remaining = SECTION_SIDE * SECTION_SIDE;
        // The scan goes top down and stops once all 1024 columns are done.
        for (int sy = this.maxSectionY; sy >= this.minSectionY && remaining > 0; sy--) {
            final WorldSection section = this.engine.acquireIfExists(0, sx, sy, sz);
            // Missing sections are passed over, so their columns may end with no data.
            if (section == null) {
                continue;
            }
            try {
                section.copyDataTo(this.sectionData);
                remaining = this.scanSection(out, sy, localOffsetX, localOffsetZ, remaining);
            } finally {
                // Release in finally pairs every acquire, even when the copy or scan throws.
                section.release();
            }
        }
        // Columns that saw fluid but no ground below it keep the fluid block
        // and serve as their own floor.
        for (int lz = 0; lz < SECTION_SIDE; lz++) {
            for (int lx = 0; lx < SECTION_SIDE; lx++) {
                if (this.columnState[(lz << SECTION_SHIFT) | lx] != COLUMN_UNDER_FLUID) {
                    continue;
                }
                final int index = (localOffsetZ + lz) * TileChunkSample.SIDE + localOffsetX + lx;
                out.blockId[index] = out.fluidId[index];
                // Height comes from the fluid surface, and fluidDepth stays 0.
                out.height[index] = out.topHeight[index];
                out.fluidId[index] = 0;
                // Under-fluid columns were not counted during the scan, so they are counted here.
                out.filled++;
            }
        }
    }

    private int scanSection(final TileChunkSample out, final int sy, final int localOffsetX, final int localOffsetZ, int remaining) {
        // Example: sy -2 gives base Y -64.
        final int sectionBaseY = sy << SECTION_SHIFT;
        for (int ly = SECTION_SIDE - 1; ly >= 0 && remaining > 0; ly--) {
            final int worldY = sectionBaseY + ly;
            // Slices are skipped only when a build limit is not a multiple of 32.
            if (worldY >= this.maxBuildHeight || worldY < this.minBuildHeight) {
                // Outside the build height.
                continue;
            }
            final int yOffset = ly << (SECTION_SHIFT * 2);
            for (int lz = 0; lz < SECTION_SIDE; lz++) {
                final int zOffset = yOffset | (lz << SECTION_SHIFT);
                for (int lx = 0; lx < SECTION_SIDE; lx++) {
                    final int column = (lz << SECTION_SHIFT) | lx;
                    if (this.columnState[column] == COLUMN_DONE) {
                        continue;
                    }
                    final long data = this.sectionData[zOffset | lx];
                    final int id = Mapper.getBlockId(data);
                    // Id 0 is passed over without classifying, so it never enters the cache.
                    if (id == 0) {
                        continue;
                    }
                    final int kind = this.classify(id);
                    if (kind == KIND_SKIP) {
                        continue;
                    }
                    final int index = (localOffsetZ + lz) * TileChunkSample.SIDE + localOffsetX + lx;
                    if (this.columnState[column] == COLUMN_LOOKING) {
                        if (kind == KIND_FLUID) {
                            out.fluidId[index] = id;
                            out.topHeight[index] = (short) worldY;
                            // This keeps bits 4 to 7 of the light id. Example: 0xA3 gives 10.
                            out.light[index] = (byte) ((Mapper.getLightId(data) >> 4) & 0xF);
                            out.biomeId[index] = (short) Mapper.getBiomeId(data);
                            this.columnState[column] = COLUMN_UNDER_FLUID;
                            // The fluid surface is recorded, but the column is not done yet.
                            // remaining is unchanged while the scan looks for a floor below.
                            continue;
                        }
                        out.blockId[index] = id;
                        out.height[index] = (short) worldY;
                        out.topHeight[index] = (short) worldY;
                        out.biomeId[index] = (short) Mapper.getBiomeId(data);
                        out.light[index] = (byte) ((Mapper.getLightId(data) >> 4) & 0xF);
                    } else {
                        // Underwater: first solid below the fluid is the floor.
                        if (kind == KIND_FLUID) {
                            // Fluid below fluid is ignored, so topHeight stays at the highest
                            // fluid.
                            continue;
                        }
                        // Light and biome stay as read at the fluid surface.
                        out.blockId[index] = id;
                        out.height[index] = (short) worldY;
                        // The floor lies on a lower slice, so the depth is at least 1. Example:
                        // surface 62, floor 40 gives 22, capped to 15.
                        out.fluidDepth[index] = (byte) Math.min(15, out.topHeight[index] - worldY);
                    }
                    this.columnState[column] = COLUMN_DONE;
                    out.filled++;
                    remaining--;
                }
            }
        }
        return remaining;
    }

    private int classify(final int id) {
        if (id >= this.blockClass.length) {
            // The cache grows to at least id + 1, otherwise it doubles. Example: id 5000 at length
            // 4096 grows to 8192.
            final byte[] grown = new byte[Math.max(id + 1, this.blockClass.length * 2)];
            System.arraycopy(this.blockClass, 0, grown, 0, this.blockClass.length);
            this.blockClass = grown;
        }
        final byte cached = this.blockClass[id];
        if (cached != 0) {
            return cached;
        }
        // 0 in the cache marks an entry not yet classified.
        byte kind = KIND_SOLID;
        try {
            final BlockState state = this.mapper.getBlockStateFromBlockId(id);
            // A null state is cached as skip, unlike a throwing lookup.
            if (state == null) {
                kind = KIND_SKIP;
            } else {
                final Block block = state.getBlock();
                if (block instanceof LiquidBlock) {
                    kind = KIND_FLUID;
                } else if (state.isAir()
                    || state.getRenderShape() == RenderShape.INVISIBLE
                    || this.isSkipped(state, block)) {
                    kind = KIND_SKIP;
                }
            }
        } catch (final Throwable removed) {
            // Unknown id: skip it without caching the result.
            return KIND_SKIP;
        }
        // Kinds are cached per id until the next flower option change clears them.
        this.blockClass[id] = kind;
        return kind;
    }

    private boolean isSkipped(final BlockState state, final Block block) {
        if (block == Blocks.TORCH
            || block == Blocks.SHORT_GRASS
            || block == Blocks.GLASS
            || block == Blocks.GLASS_PANE) {
            return true;
        }
        final boolean flower = block instanceof PitcherCropBlock
            || block instanceof TallFlowerBlock
            || block instanceof FlowerBlock
            || (state.is(BlockTags.FLOWERS) && !state.is(BlockTags.LEAVES));
        if (block instanceof DoublePlantBlock && !flower) {
            // Double plants that are not flowers, such as tall grass and large ferns.
            return true;
        }
        // Flowers are skipped unless the flower option is on.
        return flower && !this.flowers;
    }

    /** Resolves a Voxy block id to its block state, or null if unknown. */
    public BlockState blockState(final int id) {
        try {
            // Any throwable from the mapper yields null.
            return this.mapper.getBlockStateFromBlockId(id);
        } catch (final Throwable removed) {
            return null;
        }
    }

    /** The mapper's biome entries, or null if unavailable. */
    public Mapper.BiomeEntry[] biomeEntries() {
        try {
            return this.mapper.getBiomeEntries();
        } catch (final Throwable unavailable) {
            return null;
        }
    }
}
