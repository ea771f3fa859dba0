package dev.ralroza.betterclouds_layers.mixin;

import com.qendolin.betterclouds.clouds.Renderer;
import com.qendolin.betterclouds.util.RenderHelper;

import dev.ralroza.betterclouds_layers.CloudLayers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Keep the shading pass out of the depth buffer while extra decks are drawn.
 *
 * <p>The first {@code depthMask} call in {@code drawShading} is redirected: depth writes stay
 * closed whenever more than one deck is active, so the decks' fragments are not rejected by
 * depths written by the shading pass. The redirect is optional ({@code require = 0}); if it
 * does not apply, rendering falls back to Better Clouds' own behaviour.
 */
@Mixin(value = Renderer.class, remap = false)
public abstract class CloudDepthWriteMixin {
    /**
     * Only ordinal 0, the first depthMask call in drawShading, is affected; any later calls run as
     * written. With require = 0, a changed target is skipped without an error.
     */
    @Redirect(
            method = "drawShading",
            at = @At(value = "INVOKE", target = "Lcom/qendolin/betterclouds/util/RenderHelper;depthMask(Z)V", ordinal = 0),
            require = 0)
    private void mic$keepCloudDepthOutOfMainBuffer(boolean enableDepthWrites) {
        // With a single deck the requested flag passes through unchanged. With several, writes
        // stay off even when Better Clouds asks for them.
        RenderHelper.depthMask(enableDepthWrites && !CloudLayers.multipleDecksActive());
    }
}
