package dev.ralroza.voxy_betterfog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.ralroza.core.VoxyBridge;

import java.lang.reflect.Field;
import java.util.Map;

import me.cortex.voxy.client.config.VoxyConfig;
import net.cloud.betterfog.BetterFogProcedure;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J16: Better Fog places its fog for a render distance that reaches Voxy's LOD. */
class BetterFogRenderDistanceTest {
    @AfterEach
    void restore() {
        VoxyConfig.CONFIG.sectionRenderDistance = 16;
        Minecraft.getInstance().options.renderDistance().set(12);
    }

    @Test
    void fogIsPlacedForTheLongerOfVoxyAndVanilla() throws Exception {
        // No Voxy distance seen yet in this JVM: the bridge's last good value starts unset.
        Field last = VoxyBridge.class.getDeclaredField("lastValidBlocks");
        last.setAccessible(true);
        last.setInt(null, -1);
        VoxyConfig.CONFIG.sectionRenderDistance = 0;
        Minecraft.getInstance().options.renderDistance().set(12);
        assertEquals(12, fogChunks());

        VoxyConfig.CONFIG.sectionRenderDistance = 8;
        assertEquals(256, fogChunks());

        // One section (32 chunks) is shorter than a 40-chunk render distance.
        VoxyConfig.CONFIG.sectionRenderDistance = 1;
        Minecraft.getInstance().options.renderDistance().set(40);
        assertEquals(40, fogChunks());
    }

    /** Better Fog is asked for a fog ending at the whole render distance it reads. */
    private static float fogChunks() {
        BetterFogProcedure.setFog(FogShape.SPHERE, 0f, 1f, Map.of());
        return RenderSystem.getShaderFogEnd() / 16;
    }
}
