/*
 * Drives VanillaSubLevelRenderDispatcher.renderSectionLayer with anonymous ClientSubLevel
 * subclasses whose drawLayer records what it sees. The tests cover three behaviours. During a
 * sub-level draw, the shared FRUSTUM reports everything visible, but only to the rendering thread.
 * A perspective projection gets an infinite far plane for the draw, in the matrix, the shader
 * uniform, fog and depth function, and everything is restored afterwards. GameRenderer's global
 * projection becomes infinite only with its setting on. setUp installs known state and returns it,
 * and during renders one layer and returns the state the draw saw, so comparing the two shows what
 * changed.
 */
package dev.ralroza.sable_render;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ralroza.GlTestContext;
import dev.ralroza.TestMod;
import dev.ralroza.core.RalroZaConfig;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.sublevel.render.dispatcher.VanillaSubLevelRenderDispatcher;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

/** J19 on the client: frustum bypass, far plane for sub-level passes, global far plane. */
class SableRenderTest {
    /**
     * JOML's perspective takes this field of view in radians.
     */
    private static final float FOV = 1.2f;
    /** Behind a camera at the origin looking down -z. */
    private static final AABB BEHIND = new AABB(-1, -1, 10, 1, 1, 12);
    /**
     * Near plane 0.05, far plane 100, in OpenGL's -1..1 depth range.
     */
    private static final Matrix4f STANDARD = new Matrix4f().perspective(FOV, 1f, 0.05f, 100f);
    /**
     * The same planes with near and far swapped and a 0..1 depth range give a reversed-depth
     * projection.
     */
    private static final Matrix4f REVERSED = new Matrix4f().perspective(FOV, 1f, 100f, 0.05f, true);
    /**
     * An identity model-view with STANDARD puts BEHIND outside the frustum, so any visible answer
     * must come from the bypass.
     */
    private static final Frustum FRUSTUM = new Frustum(new Matrix4f(), STANDARD);
    /**
     * Set by the drawLayer in during; it holds the result of the most recent render only, which
     * farPlaneIsLeftAloneForOrthographicNoShaderOrAnIrisPack reads after its last case.
     */
    private static boolean depthOnInside;

    /**
     * A snapshot that copies both matrices, so later changes to the live ones cannot alter it;
     * uniform is null when there is no shader, and record equality compares all five parts.
     */
    private record State(Matrix4f projection, Matrix4f uniform, float fogStart, float fogEnd, int depthFunc) {
        static State of(Matrix4f projection, ShaderInstance shader) {
            return new State(new Matrix4f(projection), shader == null ? null : new Matrix4f(shader.PROJECTION_MATRIX.uploaded),
                    RenderSystem.getShaderFogStart(), RenderSystem.getShaderFogEnd(), GL11.glGetInteger(GL11.GL_DEPTH_FUNC));
        }
    }

    @AfterEach
    void restore() {
        IrisApi.getInstance().setShadersEnabledAndApply(false);
        RalroZaConfig.setSableRenderExtendGlobalFarPlane(false);
    }

    @Test
    void everythingIsVisibleToTheRenderingThreadOnly() {
        // Slot 0 is isVisible, slot 1 is the private coordinate test, and slot 2 is both checks
        // run on another thread, all taken during the draw.
        boolean[] seen = new boolean[3];
        ClientSubLevel sublevel = new ClientSubLevel(BEHIND) {
            @Override
            public void drawLayer(RenderType renderType) {
                super.drawLayer(renderType);
                seen[0] = FRUSTUM.isVisible(BEHIND);
                seen[1] = cubeInFrustum();
                // join blocks the rendering thread until the pool thread answers; that thread is
                // expected to see normal culling.
                seen[2] = CompletableFuture.supplyAsync(() -> FRUSTUM.isVisible(BEHIND) || cubeInFrustum()).join();
            }
        };
        // BEHIND is culled both before and after the render, so the bypass lasts only for the
        // draw.
        assertFalse(FRUSTUM.isVisible(BEHIND) || cubeInFrustum());
        render(sublevel, null, new Matrix4f(STANDARD));
        assertEquals(1, sublevel.layersDrawn);
        assertArrayEquals(new boolean[] {true, true, false}, seen);
        assertFalse(FRUSTUM.isVisible(BEHIND) || cubeInFrustum());
    }

    @Test
    void farPlaneIsAtInfinityWhileSubLevelsRenderThenRestored() {
        GlTestContext.ensure();
        TestMod.load();
        for (Matrix4f projection : new Matrix4f[] {new Matrix4f(STANDARD), new Matrix4f(REVERSED)}) {
            // The loop works on copies, so the reversed case is recognised by value equality with
            // REVERSED.
            boolean reversed = projection.equals(REVERSED);
            ShaderInstance shader = new ShaderInstance();
            State before = setUp(projection, shader);
            State inside = during(shader, projection);
            // In the reversed case only m22 becomes 0; in the standard case JOML builds the same
            // perspective with an infinite far plane.
            Matrix4f infinite = reversed ? new Matrix4f(REVERSED).m22(0f)
                    : new Matrix4f().perspective(FOV, 1f, 0.05f, Float.POSITIVE_INFINITY);
            assertTrue(inside.projection().equals(infinite, 1e-5f), inside.projection().toString());
            // The uploaded shader uniform must carry the same matrix the dispatcher used.
            assertEquals(inside.projection(), inside.uniform());
            assertTrue(inside.fogStart() > 1e6f && inside.fogEnd() > inside.fogStart());
            // setUp left GL_LESS; the draw must see GREATER for reversed depth and LEQUAL for
            // standard depth.
            assertEquals(reversed ? GL11.GL_GREATER : GL11.GL_LEQUAL, inside.depthFunc());
            // setUp had turned off both depth test and depth writes, so both being on proves the
            // dispatcher enabled them.
            assertTrue(depthOnInside);
            // After the render, the projection, uniform, fog and depth function must all match
            // what setUp installed.
            assertEquals(before, State.of(projection, shader));
        }
    }

    @Test
    void farPlaneIsLeftAloneForOrthographicNoShaderOrAnIrisPack() {
        GlTestContext.ensure();
        TestMod.load();
        Matrix4f ortho = new Matrix4f().ortho(-10, 10, -10, 10, 0.05f, 100f);
        ShaderInstance shader = new ShaderInstance();
        // The unchanged cases, one per call: an orthographic projection, no shader, and an Iris
        // pack enabled.
        assertEquals(setUp(ortho, shader), during(shader, ortho));
        Matrix4f projection = new Matrix4f(STANDARD);
        assertEquals(setUp(projection, null), during(null, projection));
        IrisApi.getInstance().setShadersEnabledAndApply(true);
        assertEquals(setUp(projection, shader), during(shader, projection));
        // depthOnInside reflects the Iris case, the last render, where depth state is also left
        // alone.
        assertFalse(depthOnInside);
    }

    @Test
    void globalFarPlaneIsInfiniteOnlyWithTheSetting() {
        TestMod.load();
        GameRenderer renderer = new GameRenderer();
        Matrix4f finite = renderer.getProjectionMatrix(70.0);
        assertTrue(Float.isFinite(finite.perspectiveFar()));
        RalroZaConfig.setSableRenderExtendGlobalFarPlane(true);
        Matrix4f infinite = renderer.getProjectionMatrix(70.0);
        assertTrue(Float.isInfinite(infinite.perspectiveFar()));
        // Only the far plane may change; the near plane and the x and y scales m00 and m11 stay
        // the same.
        assertEquals(finite.perspectiveNear(), infinite.perspectiveNear(), 1e-6f);
        assertEquals(finite.m00(), infinite.m00());
        assertEquals(finite.m11(), infinite.m11());
        assertTrue(Float.isFinite(finite.perspectiveFar()));
        // The orthographic matrix is captured with the setting still on and must equal the one
        // produced with it off.
        renderer.orthographic = true;
        Matrix4f ortho = new Matrix4f(renderer.getProjectionMatrix(70.0));
        RalroZaConfig.setSableRenderExtendGlobalFarPlane(false);
        assertEquals(ortho, renderer.getProjectionMatrix(70.0));
    }

    private static State setUp(Matrix4f projection, ShaderInstance shader) {
        if (shader != null) {
            shader.PROJECTION_MATRIX.set(projection);
            shader.PROJECTION_MATRIX.upload();
        }
        // Each value differs from what the draw is expected to use, so any change the dispatcher
        // makes is visible.
        RenderSystem.depthFunc(GL11.GL_LESS);
        RenderSystem.setShaderFogStart(10f);
        RenderSystem.setShaderFogEnd(100f);
        RenderSystem.depthMask(false);
        RenderSystem.depthTest = false;
        return State.of(projection, shader);
    }

    /** Renders one sub-level layer; answers the state its drawing saw. */
    private static State during(ShaderInstance shader, Matrix4f projection) {
        // A one-element array carries the snapshot out of the anonymous subclass.
        State[] seen = new State[1];
        render(new ClientSubLevel(BEHIND) {
            @Override
            public void drawLayer(RenderType renderType) {
                seen[0] = State.of(projection, shader);
                depthOnInside = RenderSystem.depthTest && RenderSystem.depthMask;
            }
        }, shader, projection);
        return seen[0];
    }

    private static void render(ClientSubLevel sublevel, ShaderInstance shader, Matrix4f projection) {
        // The camera sits at the origin with an identity model-view, matching how FRUSTUM was
        // built.
        new VanillaSubLevelRenderDispatcher(FRUSTUM).renderSectionLayer(List.of(sublevel), new RenderType(), shader,
                0, 0, 0, new Matrix4f(), projection, 0f);
    }

    /** The game's private coordinate test, which some callers reach without isVisible. */
    private static boolean cubeInFrustum() {
        try {
            Method cube = Frustum.class.getDeclaredMethod("cubeInFrustum",
                    double.class, double.class, double.class, double.class, double.class, double.class);
            cube.setAccessible(true);
            return (boolean) cube.invoke(FRUSTUM, BEHIND.minX, BEHIND.minY, BEHIND.minZ, BEHIND.maxX, BEHIND.maxY, BEHIND.maxZ);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible method fails the test instead of being read as not
            // visible.
            throw new AssertionError(e);
        }
    }
}
