package dev.ralroza.betterfog_atmospherics.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ralroza.betterfog_atmospherics.BetterFogColourBridge;

import net.neoforged.neoforge.client.event.ViewportEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Skip Better Fog's fog-colour writes in {@code BetterFogProcedure#setFog} when
 * {@link BetterFogColourBridge#suppressBetterFogColour()} returns true.
 *
 * <p>The same writes in {@code BetterFogClient} are handled by {@link BetterFogClientColourMixin}.
 */
@Mixin(targets = "net.cloud.betterfog.BetterFogProcedure", remap = false)
public abstract class BetterFogColourMixin {
    /**
     * Better Fog's colour entry point.
     */
    private static final String BETTERFOG_SET_FOG =
            "setFog(Lcom/mojang/blaze3d/shaders/FogShape;FFLjava/util/Map;)V";

    /** Skip Better Fog red channel write when the user wants Atmospherics colour. */
    @Redirect(method = BETTERFOG_SET_FOG,
            at = @At(value = "INVOKE", target = "Lnet/neoforged/neoforge/client/event/ViewportEvent$ComputeFogColor;setRed(F)V"), require = 0)
    private static void betterFogAtmospherics$skipRed(ViewportEvent.ComputeFogColor event, float red) {

        // Targets the event setter inside setFog rather than the event handler covered by
        // BetterFogClientColourMixin. Both paths must be redirected for the colour to be fully
        // dropped.
        if (!BetterFogColourBridge.suppressBetterFogColour()) event.setRed(red);
    }

    /** Skip Better Fog green channel write when the user wants Atmospherics colour. */
    @Redirect(method = BETTERFOG_SET_FOG,
            at = @At(value = "INVOKE", target = "Lnet/neoforged/neoforge/client/event/ViewportEvent$ComputeFogColor;setGreen(F)V"), require = 0)
    private static void betterFogAtmospherics$skipGreen(ViewportEvent.ComputeFogColor event, float green) {

        // When suppressed, the event's green stays at its prior value.
        if (!BetterFogColourBridge.suppressBetterFogColour()) event.setGreen(green);
    }

    /** Skip Better Fog blue channel write when the user wants Atmospherics colour. */
    @Redirect(method = BETTERFOG_SET_FOG,
            at = @At(value = "INVOKE", target = "Lnet/neoforged/neoforge/client/event/ViewportEvent$ComputeFogColor;setBlue(F)V"), require = 0)
    private static void betterFogAtmospherics$skipBlue(ViewportEvent.ComputeFogColor event, float blue) {

        // When suppressed, the event's blue stays at its prior value.
        if (!BetterFogColourBridge.suppressBetterFogColour()) event.setBlue(blue);
    }

    /** Skip Better Fog's {@code RenderSystem.setShaderFogColor} write. */
    @Redirect(method = BETTERFOG_SET_FOG,
            at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/systems/RenderSystem;setShaderFogColor(FFFF)V"), require = 0)
    private static void betterFogAtmospherics$skipShaderColour(float r, float g, float b, float a) {

        // Suppression skips the whole call, so the alpha passed here is dropped along with the
        // colour. The shader fog colour keeps whatever RenderSystem already held.
        if (!BetterFogColourBridge.suppressBetterFogColour()) RenderSystem.setShaderFogColor(r, g, b, a);
    }

}
