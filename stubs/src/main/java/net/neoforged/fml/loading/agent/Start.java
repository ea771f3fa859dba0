// Stand-in for the mod loader's start (not available here): does NeoForge's part and no more. It builds the mod
// list from loader.mods, finds each @Mod class by its annotation, constructs it with a mod bus and a container
// whose settings files live in the config folder given; with Sodium present, its options host then shows the pages.
// Run under MixinAgent: mvn -q exec:exec -Dmods=voxy,simpleclouds -Dside=client
package net.neoforged.fml.loading.agent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.caffeinemc.mods.sodium.client.config.ConfigManager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.LoadingModList;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) throws Exception {
        Path configDir = Path.of(args.length > 0 ? args[0] : "run/config");
        System.out.println("Loader stand-in: mods " + LoadingModList.get().modIds() + ", side " + FMLEnvironment.dist
                + ", config " + configDir.toAbsolutePath());
        loadMods(configDir);
        // Sodium, where present on the client, asks the mods for their option pages.
        if (FMLEnvironment.dist == Dist.CLIENT && ModList.get().isLoaded("sodium")) {
            ConfigManager.print(ConfigManager.registerConfigsLate(), System.out);
        }
    }

    /** Constructs every @Mod class as the loader does; settings files are read from configDir. */
    public static void loadMods(Path configDir) throws Exception {
        ModList.of(LoadingModList.get().modIds());
        for (Map.Entry<String, String> mod : annotated("Lnet/neoforged/fml/common/Mod;").entrySet()) {
            Class.forName(mod.getKey()).getConstructor(net.neoforged.bus.api.IEventBus.class, ModContainer.class)
                    .newInstance(BusBuilder.builder().build(), new ModContainer(mod.getValue(), configDir));
        }
    }

    /**
     * Classes of the mod files (where META-INF/neoforge.mods.toml lies) carrying the annotation, read with ASM
     * without loading them, as the loader scans; each with the annotation's value. Mixin classes are left out.
     */
    public static Map<String, String> annotated(String descriptor) throws IOException, URISyntaxException {
        Map<String, String> found = new java.util.TreeMap<>();
        var files = ClassLoader.getSystemResources("META-INF/neoforge.mods.toml");
        while (files.hasMoreElements()) {
            var url = files.nextElement();
            Path root;
            if ("jar".equals(url.getProtocol())) {
                String jar = url.getPath().substring(5, url.getPath().indexOf('!'));
                root = FileSystems.newFileSystem(Path.of(jar)).getPath("/");
            } else {
                root = Path.of(url.toURI()).getParent().getParent();
            }
            List<Path> classes = new ArrayList<>();
            try (Stream<Path> walk = Files.walk(root)) {
                walk.filter(p -> p.toString().endsWith(".class") && !p.toString().contains("/mixin/")).forEach(classes::add);
            }
            for (Path file : classes) {
                try (InputStream in = Files.newInputStream(file)) {
                    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                        private String name;

                        @Override
                        public void visit(int version, int access, String name, String signature, String superName,
                                          String[] interfaces) {
                            this.name = name.replace('/', '.');
                        }

                        @Override
                        public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                            if (!desc.equals(descriptor)) return null;
                            found.put(name, "");
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String key, Object value) {
                                    if ("value".equals(key)) found.put(name, String.valueOf(value));
                                }
                            };
                        }
                    }, ClassReader.SKIP_CODE);
                }
            }
        }
        return found;
    }
}
