package dev.ralroza.betterclouds_layers.mixin;

import com.qendolin.betterclouds.clouds.Renderer;

import dev.ralroza.betterclouds_layers.CloudLayers;
import dev.ralroza.betterclouds_layers.LayerRendererDuck;
import dev.ralroza.betterclouds_layers.LayerState;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.server.packs.resources.ResourceManager;

import org.joml.Matrix4f;
import org.joml.Vector3d;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives each renderer a layer index and drives the extra layers from the main renderer (index 0).
 *
 * <p>The main renderer stashes its camera matrices, renders the extra layers after itself and
 * invalidates them on reload or world change; extra layers get a per-layer salted world seed.
 */
@Mixin(value = Renderer.class, remap = false)
public abstract class RendererLayersMixin implements LayerRendererDuck {
    /**
     * Defaults to 0, so every renderer acts as the main one until mic$setLayerIndex assigns
     * another index. An extra layer left at 0 would stash matrices, drive a further round of
     * layers and invalidate them.
     */
    @Unique private int mic$layerIndex;

    @Override
    public int mic$layerIndex() {
        return mic$layerIndex;
    }

    @Override
    public void mic$setLayerIndex(int index) {
        mic$layerIndex = index;
    }

    /** Stash this frame's camera transforms for the layer renderers' draw passes. */
    @Inject(method = "prepare(Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;IFLorg/joml/Vector3d;)Lcom/qendolin/betterclouds/clouds/Renderer$PrepareResult;", at = @At("HEAD"), require = 0)
    private void mic$stashCameraMatrices(Matrix4f modelView, Matrix4f projection, int ticks, float tickDelta, Vector3d cameraPos, CallbackInfoReturnable<Renderer.PrepareResult> cir) {
        // Only the main renderer stashes, so the extra layers' own prepare calls cannot overwrite
        // this frame's matrices.
        if (mic$layerIndex == 0) {
            LayerState.stashMatrices(modelView, projection);
        }
    }

    @Inject(method = "render(IFLorg/joml/Vector3d;Lorg/joml/Vector3d;Lnet/minecraft/client/renderer/culling/Frustum;)V", at = @At("TAIL"), require = 0)
    private void mic$renderExtraLayers(int ticks, float tickDelta, Vector3d cameraPos, Vector3d cullCameraPos, Frustum frustum, CallbackInfo ci) {
        // Runs at TAIL, after the main deck is drawn. The index check keeps extra layers from
        // triggering another round of layer rendering from inside their own render.
        if (mic$layerIndex == 0) {
            CloudLayers.renderExtraLayers(ticks, tickDelta, cameraPos, cullCameraPos, frustum);
        }
    }

    /** Salt the noise seed per layer so decks never share a weather pattern. */
    @Inject(method = "getWorldSeed()J", at = @At("RETURN"), cancellable = true, require = 0)
    private void mic$saltSeedPerLayer(CallbackInfoReturnable<Long> cir) {
        if (mic$layerIndex != 0) {
            // The multiplier is odd, so each nonzero index gives a distinct salt modulo 2^64. The
            // multiplication wraps on overflow, which is harmless here. For index 1, the seed is
            // XORed with the constant itself. Index 0 is never salted.
            cir.setReturnValue(cir.getReturnValueJ() ^ (0x9E3779B97F4A7C15L * mic$layerIndex));
        }
    }

    /** Drop the extra layers when the main renderer reloads. */
    @Inject(method = "reload(Lnet/minecraft/server/packs/resources/ResourceManager;)V", at = @At("TAIL"), require = 0)
    private void mic$dropLayersOnReload(ResourceManager resourceManager, CallbackInfo ci) {
        if (mic$layerIndex == 0) {
            // Runs at TAIL, after the main renderer has finished reloading.
            CloudLayers.invalidate();
        }
    }

    /** Drop the extra layers when the world changes. */
    @Inject(method = "setWorld(Lnet/minecraft/client/multiplayer/ClientLevel;)V", at = @At("HEAD"), require = 0)
    private void mic$dropLayersOnWorldChange(ClientLevel level, CallbackInfo ci) {
        if (mic$layerIndex == 0) {
            // Runs at HEAD, so the layers are dropped before the new level is applied.
            CloudLayers.invalidate();
        }
    }
}
