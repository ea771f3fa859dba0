/*
 * Tests the LOD detail patches: the stabilised detail pressure scale in
 * HierarchicalOcclusionTraverser, the geometry buffer size VoxyRenderSystem derives from free GPU
 * memory, headroom and a floor, the system-property override, and the diagnostics log. The tests
 * drive Voxy's classes directly and read results from them, from LodDetailDiagnostics and from
 * System.err; every config value they touch is static, so the after-each hook sets it back.
 */
package dev.ralroza.voxy_loddetail;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ralroza.TestMod;
import dev.ralroza.core.RalroZaConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import me.cortex.voxy.client.core.VoxyRenderSystem;
import me.cortex.voxy.client.core.gl.Capabilities;
import me.cortex.voxy.client.core.rendering.hierachical.AsyncNodeManager;
import me.cortex.voxy.client.core.rendering.hierachical.HierarchicalOcclusionTraverser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LodDetailTest {
    private static final long MIB = 1L << 20;

    @AfterEach
    void restore() {
        RalroZaConfig.setVoxyLodDetailStabilisePressure(true);
        RalroZaConfig.setVoxyLodDetailPressureCeiling(1600);
        RalroZaConfig.setVoxyLodDetailGeometryHeadroomMB(1536);
        RalroZaConfig.setVoxyLodDetailGeometryBufferMinMB(0);
        RalroZaConfig.setVoxyLodDetailLogDiagnostics(false);
    }

    @Test
    void pressureRisesWhenFullFallsToOneAndStopsAtTheCeiling() throws Exception {
        TestMod.load();
        AsyncNodeManager nodes = new AsyncNodeManager(1000);
        HierarchicalOcclusionTraverser traverser = new HierarchicalOcclusionTraverser(nodes);
        // A ceiling of 101 caps the scale at 1.01, and 960 of 1000 uploaded is 96 %, which counts
        // as full, so each update multiplies by 1.004.
        RalroZaConfig.setVoxyLodDetailPressureCeiling(101);
        nodes.uploadGeometry(960);
        assertEquals(1.004f, update(traverser), 1e-6f);
        assertEquals(1.004f * 1.004f, update(traverser), 1e-6f);
        // A third rise would be 1.004 cubed, about 1.012, so the ceiling clamps it to 1.01.
        assertEquals(1.01f, update(traverser), 1e-6f);
        // 950 of 1000 counts as not full: each update divides by 1.004, so 1.01 goes to about
        // 1.00598, then 1.00197, and the next step would drop below 1 and is held at 1.
        nodes.uploadGeometry(-10);
        assertEquals(1.01f / 1.004f, update(traverser), 1e-6f);
        update(traverser);
        assertEquals(1.0f, update(traverser));
        assertEquals(1.0f, update(traverser));
        // Stabilising off: Voxy's own update doubles the scale at once.
        RalroZaConfig.setVoxyLodDetailStabilisePressure(false);
        nodes.uploadGeometry(10);
        assertEquals(2.0f, update(traverser));
        assertEquals(4.0f, update(traverser));
    }

    /**
     * Runs one pressure update and reads the private scale field by reflection to return the new
     * value.
     */
    private static float update(HierarchicalOcclusionTraverser traverser) throws Exception {
        traverser.updateDetailPressure();
        Field scale = HierarchicalOcclusionTraverser.class.getDeclaredField("detailPressureScale");
        scale.setAccessible(true);
        return scale.getFloat(traverser);
    }

    @Test
    void bufferSizeFollowsHeadroomFloorAndAlignment() {
        TestMod.load();
        // The extra 3 bytes show the alignment: 8192 MiB + 3 less the 1536 MiB headroom is 6656
        // MiB + 3, recorded unrounded as Voxy's pick, while the returned size is rounded down to
        // 6656 MiB.
        Capabilities.freeDedicatedGpuMemory = 8192 * MIB + 3;
        assertEquals(6656 * MIB, VoxyRenderSystem.getGeometryBufferSize());
        assertEquals(6656 * MIB + 3, LodDetailDiagnostics.voxyChosenCapacity());
        RalroZaConfig.setVoxyLodDetailGeometryHeadroomMB(2048);
        assertEquals(6144 * MIB, VoxyRenderSystem.getGeometryBufferSize());
        RalroZaConfig.setVoxyLodDetailGeometryHeadroomMB(1024);
        assertEquals(7168 * MIB, VoxyRenderSystem.getGeometryBufferSize());
        // A floor of 8000 MiB lifts the result above the 7168 MiB the headroom gives, while the
        // recorded pick stays at 7168 MiB + 3.
        RalroZaConfig.setVoxyLodDetailGeometryBufferMinMB(8000);
        assertEquals(8000 * MIB, VoxyRenderSystem.getGeometryBufferSize());
        assertEquals(7168 * MIB + 3, LodDetailDiagnostics.voxyChosenCapacity());
        // More headroom than free memory: no free memory reported, Voxy's own minimum stays.
        RalroZaConfig.setVoxyLodDetailGeometryBufferMinMB(0);
        RalroZaConfig.setVoxyLodDetailGeometryHeadroomMB(6144);
        Capabilities.freeDedicatedGpuMemory = 1024 * MIB;
        assertEquals(512 * MIB, VoxyRenderSystem.getGeometryBufferSize());
    }

    @Test
    void overridePropertyLeavesVoxysSize() throws Exception {
        TestMod.load();
        RalroZaConfig.setVoxyLodDetailGeometryBufferMinMB(8000);
        // The mod reads the property once, as Voxy's class starts: weave a fresh copy of it with the property set.
        System.setProperty("voxy.geometryBufferSizeOverrideMB", "100");
        try {
            // Defines a second copy of VoxyRenderSystem from the same class file so its static
            // start runs again with the property set; every other class comes from the parent, so
            // the config and LodDetailDiagnostics it uses are the ones this test sees.
            ClassLoader fresh = new ClassLoader(getClass().getClassLoader()) {
                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    if (!name.equals(VoxyRenderSystem.class.getName())) {
                        return super.loadClass(name, resolve);
                    }
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] bytes = in.readAllBytes();
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            };
            Object size = fresh.loadClass(VoxyRenderSystem.class.getName()).getMethod("getGeometryBufferSize").invoke(null);
            // The 100 MiB override wins over the 8000 MiB floor, and the diagnostics shared with
            // the fresh copy report it as the effective capacity.
            assertEquals(100 * MIB, size);
            assertEquals(100 * MIB, LodDetailDiagnostics.effectiveCapacity());
        } finally {
            System.clearProperty("voxy.geometryBufferSizeOverrideMB");
        }
    }

    @Test
    void diagnosticsLogOnlyWhenOn() throws Exception {
        TestMod.load();
        Capabilities.freeDedicatedGpuMemory = 4096 * MIB;
        AsyncNodeManager nodes = new AsyncNodeManager(100 * MIB);
        nodes.uploadGeometry(96 * MIB);
        HierarchicalOcclusionTraverser traverser = new HierarchicalOcclusionTraverser(nodes);
        // Captures System.err, where the diagnostics print, and puts the real stream back in the
        // finally block.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            VoxyRenderSystem.getGeometryBufferSize();
            update(traverser);
            assertEquals("", out.toString());
            RalroZaConfig.setVoxyLodDetailLogDiagnostics(true);
            // 4096 MiB free less the 1536 MiB headroom is the 2560 MB Voxy asked for; the 3000 MB
            // floor raises it.
            RalroZaConfig.setVoxyLodDetailGeometryBufferMinMB(3000);
            VoxyRenderSystem.getGeometryBufferSize();
            update(traverser);
            update(traverser);
        } finally {
            System.setErr(err);
        }
        String log = out.toString();
        // Splitting with limit -1 and subtracting one counts occurrences: one buffer line, and one
        // geometry line although the traverser updated twice; the whole log is the failure
        // message.
        assertEquals(1, log.split("Voxy geometry buffer: 3000 MB \\(Voxy asked for 2560 MB\\)", -1).length - 1, log);
        assertEquals(1, log.split("geometry 96/100 MB \\(96% full\\)", -1).length - 1, log);
    }
}
