package dev.ralroza.voxy_atmospherics.mixin;

import dev.ralroza.core.RalroZaConfig;
import dev.ralroza.voxy_atmospherics.AtmosphericsFogBridge;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Matches Atmospherics' fog colour to its sky colour and stretches its fog end
 * to Voxy's LOD edge.
 *
 * <p>Both injections use {@code require = 0}, so a version of Atmospherics
 * without these methods is simply left unpatched.
 */
@Mixin(targets = "com.beash.atmospherics.util.AtmosphericEnvironmentVisuals", remap = false)
public abstract class AtmosphericEnvironmentVisualsMixin {

    /**
     * The body never runs: Mixin binds this shadow to Atmospherics' own private getSkyColor.
     */
    @Shadow
    private static int getSkyColor(ClientLevel world, Vec3 pos, int defaultColor) {
        throw new AssertionError("shadow");
    }

    /**
     * Injecting at RETURN lets Atmospherics compute its fog colour first, so that colour can serve
     * as the fallback below.
     */
    @Inject(
        method = "getFogColor(Lnet/minecraft/client/multiplayer/ClientLevel;Lnet/minecraft/world/phys/Vec3;I)I",
        at = @At("RETURN"),
        cancellable = true,
        require = 0
    )
    private static void voxyAtmospherics$matchFogColourToSky(ClientLevel world, Vec3 pos, int defaultColor,
            CallbackInfoReturnable<Integer> cir) {
        // With the setting off, Atmospherics' computed colour is returned untouched.
        if (!RalroZaConfig.voxyAtmosphericsFogColourFromSky()) return;

        // Only dimensions with a normal sky are recoloured; others keep their own fog colour.
        if (world.effects().skyType() != DimensionSpecialEffects.SkyType.NORMAL) return;

        // The fog colour Atmospherics computed is passed on as the sky lookup's fallback.
        cir.setReturnValue(getSkyColor(world, pos, cir.getReturnValue()));
    }

    /**
     * The value is always set, because stretchFogEnd returns Atmospherics' own fog end whenever no
     * stretch applies.
     */
    @Inject(
        method = "getFogEnd(Lnet/minecraft/client/multiplayer/ClientLevel;Lnet/minecraft/world/phys/Vec3;F)F",
        at = @At("RETURN"),
        cancellable = true,
        require = 0
    )
    private static void voxyAtmospherics$stretchFogEnd(ClientLevel world, Vec3 originPos, float partialTicks,
            CallbackInfoReturnable<Float> cir) {
        // getReturnValueF reads the float return value unboxed.
        cir.setReturnValue(AtmosphericsFogBridge.stretchFogEnd(cir.getReturnValueF()));
    }
}
