/*
 * Tells, per mixin config, which mixins actually wove. For each config the agent knows, it parses
 * the JSON and joins the package with each name from the side's lists. It then loads each target
 * without initializing it, so that the agent transforms it, and looks for a merged method stamped
 * with that mixin. Both maps are TreeMaps, so configs and mixins come back sorted. The mixin
 * classes themselves are only read with ASM.
 */
package dev.ralroza;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.neoforged.fml.loading.agent.MixinAgent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/**
 * Loads every target of every mixin the mod's configs declare for this side, so the agent weaves them, and
 * tells per mixin (by config) whether it was merged into all its targets. Mixin classes are read, never loaded.
 */
final class WovenMixins {
    private WovenMixins() {
    }

    static Map<String, Map<String, Boolean>> weaveAll() throws Exception {
        // The side of Mixin's default environment decides whether the "client" or the "server"
        // array joins the common "mixins" array.
        boolean client = MixinEnvironment.getDefaultEnvironment().getSide() == MixinEnvironment.Side.CLIENT;
        Map<String, Map<String, Boolean>> byConfig = new TreeMap<>();
        for (String config : MixinAgent.mixinConfigs()) {
            JsonObject json;
            try (InputStream in = ClassLoader.getSystemResourceAsStream(config)) {
                json = new JsonParser().parse(new InputStreamReader(in)).getAsJsonObject();
            }
            String pkg = json.get("package").getAsString();
            List<String> declared = new ArrayList<>();
            for (String list : client ? new String[]{"mixins", "client"} : new String[]{"mixins", "server"}) {
                // A list missing from the JSON is skipped. For example, package "a.b" and name "C"
                // give "a.b.C".
                if (json.has(list)) for (JsonElement name : json.getAsJsonArray(list)) declared.add(pkg + "." + name.getAsString());
            }
            Map<String, Boolean> applied = new TreeMap<>();
            for (String mixin : declared) {
                // This starts as true, so a mixin whose @Mixin names no target reads as applied.
                boolean all = true;
                for (String target : targets(mixin)) {
                    // Loading the class is what makes the agent weave it. The false flag keeps its
                    // static initializer from running.
                    Method[] methods = Class.forName(target, false, ClassLoader.getSystemClassLoader()).getDeclaredMethods();
                    // A target counts only if at least one of its declared methods carries
                    // MixinMerged naming this exact mixin. A mixin that merges no method into a
                    // target therefore reads as not applied.
                    all &= Arrays.stream(methods).map(m -> m.getAnnotation(MixinMerged.class))
                            .anyMatch(merged -> merged != null && merged.mixin().equals(mixin));
                }
                applied.put(mixin, all);
            }
            byConfig.put(config, applied);
        }
        return byConfig;
    }

    @SuppressWarnings("unchecked")
    private static List<String> targets(String mixin) throws Exception {
        ClassNode node = new ClassNode();
        try (InputStream in = ClassLoader.getSystemResourceAsStream(mixin.replace('.', '/') + ".class")) {
            // Only the class annotations are needed, so method bodies are skipped.
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<String> targets = new ArrayList<>();
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) continue;
            // The values list alternates names and values. "value" holds class Types and "targets"
            // holds class-name strings, and both are collected.
            for (int i = 0; i < annotation.values.size(); i += 2) {
                Object value = annotation.values.get(i + 1);
                switch ((String) annotation.values.get(i)) {
                    case "value" -> ((List<Type>) value).forEach(t -> targets.add(t.getClassName()));
                    case "targets" -> targets.addAll((List<String>) value);
                    default -> { }
                }
            }
        }
        return targets;
    }
}
