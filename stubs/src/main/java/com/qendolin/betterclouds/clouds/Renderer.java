// Stand-in for Better Clouds' cloud Renderer (partner mod, not available here): only what the mod calls or targets.
package com.qendolin.betterclouds.clouds;

import com.mojang.blaze3d.systems.RenderSystem;
import com.qendolin.betterclouds.config.Config;
import com.qendolin.betterclouds.config.ConfigManager;
import com.qendolin.betterclouds.util.RenderHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.server.packs.resources.ResourceManager;

import org.joml.Matrix4f;
import org.joml.Vector3d;

/**
 * Test imitation of Better Clouds' renderer. reload only checks the noise preset and keeps the
 * config and a seed. render does not draw with OpenGL as Better Clouds does; it adds a Draw to the
 * shared DRAWN list, recording the depth mask in force.
 */
public class Renderer implements AutoCloseable {
    public enum PrepareResult { RENDER, NO_RENDER }

    /** One deck that reached the screen (the real renderer issues GL draws instead). */
    public record Draw(Renderer renderer, Config built, Config drawn, long seed, int radius, float cloudY, boolean depthWrite) {}

    public static final List<Draw> DRAWN = new ArrayList<>();

    private ClientLevel world;
    private Config built;
    private long seed;
    private int radius;
    private float cloudY;

    public Renderer(Minecraft client) {
    }

    public void setWorld(ClientLevel world) {
        this.world = world;
    }

    /** Builds the noise and buffers from the current config and the world seed. */
    public void reload(ResourceManager manager) {
        close();
        Config config = ConfigManager.instance();
        if (config.noisePreset().octaves.isEmpty()) {
            throw new IllegalStateException("noise preset '" + config.noisePreset().key + "' has no octaves");
        }
        seed = getWorldSeed();
        built = config;
    }

    public PrepareResult prepare(Matrix4f modelView, Matrix4f projection, int ticks, float tickDelta, Vector3d cameraPos) {
        Config config = ConfigManager.instance();
        if (world == null || built == null || !config.enabled) return PrepareResult.NO_RENDER;
        radius = config.blockDistance();
        cloudY = world.effects().getCloudHeight() + config.yOffset;
        return PrepareResult.RENDER;
    }

    public void render(int ticks, float tickDelta, Vector3d cameraPos, Vector3d cullCameraPos, Frustum frustum) {
        drawShading();
    }

    private void drawShading() {
        RenderHelper.depthMask(true);
        DRAWN.add(new Draw(this, built, ConfigManager.instance(), seed, radius, cloudY, RenderSystem.depthMask));
    }

    public long getWorldSeed() {
        return world == null ? 0L : world.hashCode() * 0x5DEECE66DL;
    }

    @Override
    public void close() {
        built = null;
    }
}
