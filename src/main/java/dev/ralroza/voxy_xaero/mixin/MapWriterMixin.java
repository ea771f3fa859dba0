package dev.ralroza.voxy_xaero.mixin;

import dev.ralroza.voxy_xaero.VoxyXaeroFiller;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xaero.map.MapWriter;

/**
 * Drives the Voxy LOD fill from Xaero's per-frame writer pass, after Xaero has written its own
 * chunks for the frame.
 */
@Mixin(MapWriter.class)
public abstract class MapWriterMixin {

    @Inject(method = "onRender", at = @At("TAIL"))
    private void mic$fillFromVoxyLod(CallbackInfo ci) {
        VoxyXaeroFiller.onMapWriterRender((MapWriter) (Object) this);
    }
}
