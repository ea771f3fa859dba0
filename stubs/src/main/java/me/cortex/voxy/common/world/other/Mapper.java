// Stand-in for Voxy's Mapper (partner mod, not available here): voxel packing and the block/biome id tables.
package me.cortex.voxy.common.world.other;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A voxel is a long: light in bits 56-63 (block light high nibble, sky light low nibble),
 * biome id in bits 47-55, block id in bits 27-46. Block id 0 is air.
 */
public class Mapper {
    private final List<BlockState> blocks = new ArrayList<>(Arrays.asList((BlockState) null));
    private final Map<BlockState, Integer> blockIds = new HashMap<>();
    private final List<BiomeEntry> biomes = new ArrayList<>();

    public static long composeMappingId(int light, int blockId, int biomeId) {
        return ((long) (light & 0xFF) << 56) | ((long) (biomeId & 0x1FF) << 47) | ((long) (blockId & 0xFFFFF) << 27);
    }

    public static int getLightId(long id) {
        return (int) (id >>> 56);
    }

    public static int getBiomeId(long id) {
        return (int) ((id >>> 47) & 0x1FF);
    }

    public static int getBlockId(long id) {
        return (int) ((id >>> 27) & 0xFFFFF);
    }

    public static long withLight(long id, int light) {
        return (id & ~(0xFFL << 56)) | ((long) (light & 0xFF) << 56);
    }

    public static boolean isAir(long id) {
        return getBlockId(id) == 0;
    }

    /** The id of a state, assigned on first sight; air is 0. */
    public synchronized int getIdForBlockState(BlockState state) {
        if (state.isAir()) {
            return 0;
        }
        return blockIds.computeIfAbsent(state, s -> {
            blocks.add(s);
            return blocks.size() - 1;
        });
    }

    /** The id of a biome name, assigned on first sight. */
    public synchronized int getIdForBiome(String biome) {
        for (BiomeEntry e : biomes) {
            if (e.biome.equals(biome)) {
                return e.id;
            }
        }
        biomes.add(new BiomeEntry(biomes.size(), biome));
        return biomes.size() - 1;
    }

    /** The state of a block id, null for air or an unknown id. */
    public synchronized BlockState getBlockStateFromBlockId(int id) {
        return id >= 0 && id < blocks.size() ? blocks.get(id) : null;
    }

    /** How much light the voxel's block stops (0 for air, 15 for a full opaque block). */
    public int getBlockStateOpacity(long id) {
        BlockState state = getBlockStateFromBlockId(getBlockId(id));
        return state == null ? 0 : state.getLightBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
    }

    public synchronized BiomeEntry[] getBiomeEntries() {
        return biomes.toArray(new BiomeEntry[0]);
    }

    public static final class BiomeEntry {
        public final int id;
        public final String biome;

        public BiomeEntry(int id, String biome) {
            this.id = id;
            this.biome = biome;
        }
    }
}
