/*
 * Around each sub-level section layer draw, sets the per-thread sub-level flag. For perspective
 * projections with no active Iris pack, it also switches to an infinite far plane with a matching
 * depth test and pushes fog far out. HEAD saves m22, m32, the fog range and the GL depth function
 * into instance fields, and RETURN restores each of them, so the two calls must pair up on the
 * same instance.
 */
package dev.ralroza.sable_render.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ralroza.core.IrisPack;
import dev.ralroza.sable_render.SableRenderState;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.sublevel.render.dispatcher.VanillaSubLevelRenderDispatcher;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(VanillaSubLevelRenderDispatcher.class)
public abstract class VanillaSubLevelRenderDispatcherFarPlaneMixin {
    @Unique
    private float mic$savedM22;
    @Unique
    private float mic$savedM32;
    @Unique
    private float mic$savedFogStart;
    @Unique
    private float mic$savedFogEnd;
    @Unique
    private int mic$savedDepthFunc;
    /**
     * Tells the restore step whether anything was changed; unchanged calls skip restoring so stale
     * saved values are never written back.
     */
    @Unique
    private boolean mic$modified;

    @Inject(method = "renderSectionLayer", at = @At("HEAD"))
    private void mic$extendFarPlane(Iterable<ClientSubLevel> sublevels, RenderType renderType,
                                    ShaderInstance shader, double cameraX, double cameraY, double cameraZ,
                                    Matrix4f modelView, Matrix4f projection, float partialTicks, CallbackInfo ci) {
        SableRenderState.IN_SUBLEVEL_RENDER.set(Boolean.TRUE);
        // This is reset before any early return, so a true left from an earlier call cannot
        // restore values that were not saved this time.
        mic$modified = false;
        if (shader == null || Math.abs(projection.m33() - 1.0F) < 0.01F) return;
        if (IrisPack.inUse()) return;

        mic$savedM22 = projection.m22();
        mic$savedM32 = projection.m32();
        mic$savedFogStart = RenderSystem.getShaderFogStart();
        mic$savedFogEnd = RenderSystem.getShaderFogEnd();
        // The depth function is read straight from OpenGL because it is swapped below and must
        // return to its exact prior value.
        mic$savedDepthFunc = GL11.glGetInteger(GL11.GL_DEPTH_FUNC);
        mic$modified = true;

        // Push the far plane to infinity; near-zero m22 is treated as reversed depth
        if (Math.abs(mic$savedM22) < 0.1F) {
            projection.m22(0.0F);
            RenderSystem.depthFunc(GL11.GL_GREATER);
        } else {
            float near = mic$savedM32 / (mic$savedM22 - 1.0F);
            projection.m22(-1.0F);
            projection.m32(-2.0F * near);
            RenderSystem.depthFunc(GL11.GL_LEQUAL);
        }

        if (shader.PROJECTION_MATRIX != null) {
            // The matrix is edited in place, so the shader uniform is re-uploaded for the draw to
            // use the new far plane.
            shader.PROJECTION_MATRIX.set(projection);
            shader.PROJECTION_MATRIX.upload();
        }
        // Fog start and end move far past any visible distance, so distant sub-levels are not
        // faded out.
        RenderSystem.setShaderFogStart(10_000_000.0F);
        RenderSystem.setShaderFogEnd(20_000_000.0F);
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
    }

    @Inject(method = "renderSectionLayer", at = @At("RETURN"))
    private void mic$restoreFarPlane(Iterable<ClientSubLevel> sublevels, RenderType renderType,
                                     ShaderInstance shader, double cameraX, double cameraY, double cameraZ,
                                     Matrix4f modelView, Matrix4f projection, float partialTicks, CallbackInfo ci) {
        // The flag is cleared even when nothing was modified, which closes the window opened at
        // HEAD.
        SableRenderState.IN_SUBLEVEL_RENDER.set(Boolean.FALSE);
        if (!mic$modified) return;
        mic$modified = false;
        projection.m22(mic$savedM22);
        projection.m32(mic$savedM32);
        if (shader != null && shader.PROJECTION_MATRIX != null) {
            shader.PROJECTION_MATRIX.set(projection);
            shader.PROJECTION_MATRIX.upload();
        }
        RenderSystem.depthFunc(mic$savedDepthFunc);
        RenderSystem.setShaderFogStart(mic$savedFogStart);
        RenderSystem.setShaderFogEnd(mic$savedFogEnd);
    }
}
