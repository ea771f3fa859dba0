// Stand-in for the mod loader's part (not available here): a Java agent that weaves the mixin configs that
// META-INF/neoforge.mods.toml lists into classes as they load, with the real Mixin and MixinExtras.
package net.neoforged.fml.loading.agent;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.InputStream;
import java.io.PrintStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.LoadingModList;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent implements ClassFileTransformer {
    /** Classes never woven: the JDK, Mixin and its libraries, the test runners and this agent. */
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/", "com/llamalad7/", "com/google/", "org/junit/", "org/opentest4j/", "org/apiguardian/",
            "org/apache/", "org/slf4j/", "net/neoforged/bus/", "com/electronwill/", "net/jodah/", "org/lwjgl/", "org/joml/",
            "net/neoforged/fml/loading/agent/"};
    static PrintStream err;
    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        err = System.err;
        // The mod ids present are fixed before any class is woven; the config plugins ask the loader's list.
        LoadingModList.get();
        ModList.get();
        MixinBootstrap.init();
        boolean server = "server".equalsIgnoreCase(System.getProperty("loader.side"));
        MixinEnvironment.getDefaultEnvironment().setSide(server ? MixinEnvironment.Side.SERVER : MixinEnvironment.Side.CLIENT);
        for (String config : mixinConfigs()) Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = AgentMixinService.factory.createTransformer();
        MixinExtrasBootstrap.init();
        instrumentation.addTransformer(new MixinAgent(transformer));
    }

    /** The mixin configs of every mod file on the class path, as the loader reads them from its metadata. */
    public static List<String> mixinConfigs() throws Exception {
        List<String> configs = new java.util.ArrayList<>();
        var files = ClassLoader.getSystemResources("META-INF/neoforge.mods.toml");
        while (files.hasMoreElements()) {
            try (InputStream in = files.nextElement().openStream()) {
                List<Config> mixins = new TomlParser().parse(in).get("mixins");
                if (mixins != null) for (Config mixin : mixins) configs.add(mixin.get("config"));
            }
        }
        return configs;
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain,
                            byte[] bytes) {
        if (loader == null || className == null) return null;
        for (String prefix : SKIPPED) if (className.startsWith(prefix)) return null;
        try {
            String name = className.replace('/', '.');
            byte[] woven = transformer.transformClassBytes(name, name, bytes);
            return woven == bytes ? null : woven;
        } catch (Throwable t) {
            // The JVM would drop this and load the class unpatched: report it and stop instead.
            err.println("Weaving " + className + " failed:");
            t.printStackTrace(err);
            err.flush();
            Runtime.getRuntime().halt(70);
            return null;
        }
    }
}
