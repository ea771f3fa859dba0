/*
 * Brackets SimpleClouds' renderBeforeWeather and renderAfterLevel so that CloudFogBridge.push runs
 * at each method's head and pop runs where it returns, limiting the bridge's override to those two
 * calls. With require = 0, a missing target method is not an error.
 */
package dev.ralroza.voxy_simpleclouds.mixin;

import dev.ralroza.voxy_simpleclouds.CloudFogBridge;
import dev.nonamecrackers2.simpleclouds.client.renderer.SimpleCloudsRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Scopes the {@link CloudFogBridge} override to SimpleClouds' own render
 * calls: pushed at the start of each and popped on return.
 */
@Mixin(SimpleCloudsRenderer.class)
public abstract class SimpleCloudsFogMixin {

    @Inject(method = "renderBeforeWeather", at = @At("HEAD"), require = 0)
    private void mic$cloudFogPushBeforeWeather(CallbackInfo ci) {
        CloudFogBridge.push();
    }

    /**
     * A RETURN injection runs before every return in the method, so each normal exit pops once.
     */
    @Inject(method = "renderBeforeWeather", at = @At("RETURN"), require = 0)
    private void mic$cloudFogPopBeforeWeather(CallbackInfo ci) {
        CloudFogBridge.pop();
    }

    @Inject(method = "renderAfterLevel", at = @At("HEAD"), require = 0)
    private void mic$cloudFogPushAfterLevel(CallbackInfo ci) {
        CloudFogBridge.push();
    }

    @Inject(method = "renderAfterLevel", at = @At("RETURN"), require = 0)
    private void mic$cloudFogPopAfterLevel(CallbackInfo ci) {
        CloudFogBridge.pop();
    }
}
