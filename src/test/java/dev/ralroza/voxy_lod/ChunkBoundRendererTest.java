/*
 * Checks the cull radius ChunkBoundRenderer computes on render: the vanilla render distance in
 * blocks minus the configured edge overlap, never below 16.
 */
package dev.ralroza.voxy_lod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ralroza.TestMod;
import dev.ralroza.core.RalroZaConfig;

import me.cortex.voxy.client.core.rendering.ChunkBoundRenderer;
import me.cortex.voxy.client.core.rendering.Viewport;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class ChunkBoundRendererTest {
    @Test
    void cullRadiusPulledInByTheOverlapDownToTheFloor() {
        TestMod.load();
        try {
            // 16 chunks are 256 blocks, less 32 gives 224; 3 chunks are 48, less 40 is 8, raised
            // to the floor of 16.
            assertEquals(224f, cullRadius(16, 32));
            assertEquals(16f, cullRadius(3, 40));
            assertEquals(256f, cullRadius(16, 0));
        } finally {
            // Render distance and overlap are shared settings, so both go back to 12 chunks and 8
            // blocks whatever the asserts did.
            RalroZaConfig.setVoxyLodEdgeOverlapBlocks(8);
            Minecraft.getInstance().options.renderDistance().set(12);
        }
    }

    private static float cullRadius(int chunks, int overlap) {
        Minecraft.getInstance().options.renderDistance().set(chunks);
        RalroZaConfig.setVoxyLodEdgeOverlapBlocks(overlap);
        ChunkBoundRenderer renderer = new ChunkBoundRenderer();
        renderer.render(new Viewport<>());
        return renderer.cullRadius;
    }
}
