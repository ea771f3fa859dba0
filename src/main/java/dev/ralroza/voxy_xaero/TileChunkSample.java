package dev.ralroza.voxy_xaero;

/**
 * The LOD sample for one {@code TileChunk}: a {@code SIDE x SIDE} column grid
 * anchored at (regionX, regionZ, localX, localZ). Produced on a worker thread,
 * adopted by the render thread.
 */
public final class TileChunkSample {
    /**
     * SIDE must stay 64 to match the shift by 6 in the origin methods. COLUMNS is then 4096.
     */
    public static final int SIDE = 64;
    public static final int COLUMNS = SIDE * SIDE;

    public final int regionX;
    public final int regionZ;
    public final int localX;
    public final int localZ;
    /** Voxy world stamp at dispatch. */
    public final long worldStamp;

    /** Voxy block id, 0 = no LOD data. Fluid blocks on top are diverted to {@link #fluidId}. */
    public final int[] blockId = new int[COLUMNS];
    /** Height of {@link #blockId}. */
    public final short[] height = new short[COLUMNS];
    /** Surface height: the fluid surface over a floor, else the same as {@link #height}. */
    public final short[] topHeight = new short[COLUMNS];
    /** Raw Voxy biome id. */
    public final short[] biomeId = new short[COLUMNS];
    /** Light level 0-15. */
    public final byte[] light = new byte[COLUMNS];
    /** Voxy block id of the fluid over the floor; 0 if none. */
    public final int[] fluidId = new int[COLUMNS];
    /** Fluid surface height above {@link #height}, capped at 15. */
    public final byte[] fluidDepth = new byte[COLUMNS];

    /** Columns that carry any LOD data. Incremented by the worker, read after adoption. */
    public int filled;

    /**
     * The arrays start zeroed, so every column reads as having no LOD data until the worker fills
     * it.
     */
    public TileChunkSample(final int regionX, final int regionZ, final int localX, final int localZ, final long worldStamp) {
        this.regionX = regionX;
        this.regionZ = regionZ;
        this.localX = localX;
        this.localZ = localZ;
        this.worldStamp = worldStamp;
    }

    /**
     * A region spans 512 blocks (shift 9) and a tile spans 64 (shift 6). Example: regionX -1,
     * localX 3 gives -512 + 192 = -320.
     */
    public int originBlockX() {
        return (regionX << 9)
            + (localX << 6);
    }

    public int originBlockZ() {
        return (regionZ << 9)
            + (localZ << 6);
    }
}
