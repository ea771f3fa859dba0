package dev.ralroza.betterfog_atmospherics.mixin;

import dev.ralroza.betterfog_atmospherics.BetterFogColourBridge;

import net.neoforged.neoforge.client.event.ViewportEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Skip Better Fog's fog-colour writes in {@code BetterFogClient#onComputeFogColor}.
 *
 * <p>Each of the {@code setRed}/{@code setGreen}/{@code setBlue} calls on the event is
 * redirected separately, so every channel is dropped.
 */
@Mixin(targets = "net.cloud.betterfog.client.BetterFogClient", remap = false)
public abstract class BetterFogClientColourMixin {
    /**
     * Must match the target's descriptor exactly. On a mismatch the require = 0 redirects silently
     * do nothing and Better Fog's colour goes through.
     */
    private static final String ON_COMPUTE_FOG_COLOR =
            "onComputeFogColor(Lnet/neoforged/neoforge/client/event/ViewportEvent$ComputeFogColor;)V";

    /** Skip Better Fog's red channel write when Atmospherics owns the colour. */
    @Redirect(method = ON_COMPUTE_FOG_COLOR,
            at = @At(value = "INVOKE", target = "Lnet/neoforged/neoforge/client/event/ViewportEvent$ComputeFogColor;setRed(F)V"), require = 0)
    private static void betterFogAtmospherics$skipRed(ViewportEvent.ComputeFogColor event, float red) {

        // The handler is static, matching the static target. When suppressed, the event keeps
        // whatever red it already held.
        if (!BetterFogColourBridge.suppressBetterFogColour()) event.setRed(red);
    }

    /** As above, green channel. */
    @Redirect(method = ON_COMPUTE_FOG_COLOR,
            at = @At(value = "INVOKE", target = "Lnet/neoforged/neoforge/client/event/ViewportEvent$ComputeFogColor;setGreen(F)V"), require = 0)
    private static void betterFogAtmospherics$skipGreen(ViewportEvent.ComputeFogColor event, float green) {

        // Each channel asks the bridge separately, so the config is read once per channel write.
        if (!BetterFogColourBridge.suppressBetterFogColour()) event.setGreen(green);
    }

    /** As above, blue channel. */
    @Redirect(method = ON_COMPUTE_FOG_COLOR,
            at = @At(value = "INVOKE", target = "Lnet/neoforged/neoforge/client/event/ViewportEvent$ComputeFogColor;setBlue(F)V"), require = 0)
    private static void betterFogAtmospherics$skipBlue(ViewportEvent.ComputeFogColor event, float blue) {

        // When suppressed, blue is left as the event already had it, just like red and green.
        if (!BetterFogColourBridge.suppressBetterFogColour()) event.setBlue(blue);
    }

}
