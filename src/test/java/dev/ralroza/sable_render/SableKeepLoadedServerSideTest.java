/*
 * Checks the server-side keep-loaded rule for sub-level holding chunks. After a load and then an
 * unload request, the chunk stays held only when keep-loaded is on and a player of the map's own
 * level is within the configured horizontal distance of the chunk. keptAfterUnload runs one
 * load/unload cycle and reports isHeld. player builds a player and adds it to a level's list. The
 * AfterEach puts both settings back to true and 32, since RalroZaConfig is shared.
 */
package dev.ralroza.sable_render;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ralroza.TestMod;
import dev.ralroza.core.RalroZaConfig;
import dev.ryanhcode.sable.sublevel.storage.holding.SubLevelHoldingChunkMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J19 on a dedicated server: sub-level chunks stay loaded while a player of their level is in range. */
class SableKeepLoadedServerSideTest {
    /** Centre at blocks x 56, z -24. */
    private static final ChunkPos CHUNK = new ChunkPos(3, -2);

    @AfterEach
    void restore() {
        RalroZaConfig.setSableRenderKeepLoaded(true);
        RalroZaConfig.setSableRenderDistanceChunks(32);
    }

    @Test
    void unloadsPassOnlyWithNoPlayerOfTheLevelInRange() {
        TestMod.load();
        // 4 chunks gives a range of 64 blocks.
        RalroZaConfig.setSableRenderDistanceChunks(4);
        ServerLevel level = new ServerLevel(Level.OVERWORLD);
        // The second level has the same dimension key, so a player standing there at the chunk
        // centre must not count: only the map's own level is consulted.
        ServerLevel other = new ServerLevel(Level.OVERWORLD);
        SubLevelHoldingChunkMap map = new SubLevelHoldingChunkMap(level);
        assertFalse(keptAfterUnload(map));

        player(other, 56, 0, -24);
        assertFalse(keptAfterUnload(map));

        // 62.5 blocks away horizontally, far above: inside 4 chunks (64 blocks).
        ServerPlayer near = player(level, 104, 3000, 16);
        assertTrue(keptAfterUnload(map));
        // Now dx and dz are both 48 from the centre (56, -24), sqrt(4608) ≈ 67.9, which lies
        // beyond 64.
        near.setPos(104, 0, 24);
        assertFalse(keptAfterUnload(map), "67.9 blocks away");

        near.setPos(56, 0, -24);
        // The player stands at the centre, yet with the setting off the unload goes through.
        RalroZaConfig.setSableRenderKeepLoaded(false);
        assertFalse(keptAfterUnload(map));
    }

    /** Loads pass, then answers whether the unload was held back. */
    private static boolean keptAfterUnload(SubLevelHoldingChunkMap map) {
        // The chunk is confirmed held after the load, so the returned isHeld reflects only the
        // unload decision.
        map.updateChunkStatus(CHUNK, true);
        assertTrue(map.isHeld(CHUNK));
        map.updateChunkStatus(CHUNK, false);
        return map.isHeld(CHUNK);
    }

    private static ServerPlayer player(ServerLevel level, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer();
        player.setPos(x, y, z);
        level.players().add(player);
        return player;
    }
}
