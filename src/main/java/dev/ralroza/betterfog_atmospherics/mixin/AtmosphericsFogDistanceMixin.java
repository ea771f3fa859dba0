package dev.ralroza.betterfog_atmospherics.mixin;

import dev.ralroza.core.RalroZaConfig;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Yields fog distance to Better Fog.
 *
 * <p>When {@link RalroZaConfig#betterFogOwnsFogDistance()} is set, Atmospherics' computed fog
 * start is replaced with {@code NaN}.
 */
@Mixin(targets = "com.beash.atmospherics.util.AtmosphericEnvironmentVisuals", remap = false)
public abstract class AtmosphericsFogDistanceMixin {

    /**
     * Override the fog-start distance Atmospherics computes so that Better Fog's value wins, when
     * the user has opted into that via {@link RalroZaConfig#betterFogOwnsFogDistance}.
     */
    @Inject(method = "getFogStart(Lnet/minecraft/client/multiplayer/ClientLevel;Lnet/minecraft/world/phys/Vec3;F)F", at = @At("RETURN"), cancellable = true, require = 0)
    private static void betterFogAtmospherics$yieldFogDistanceToBetterFog(ClientLevel world, Vec3 pos, float original, CallbackInfoReturnable<Float> cir) {
        // Runs at RETURN, so Atmospherics still computes its value. It is replaced only while the
        // option is on; otherwise the computed start passes through unchanged.
        if (RalroZaConfig.betterFogOwnsFogDistance()) {
            // NaN is returned in place of a distance. Whatever consumes getFogStart receives it
            // as-is.
            cir.setReturnValue(Float.NaN);
        }
    }
}
