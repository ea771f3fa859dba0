package dev.ralroza;

import dev.ralroza.core.RalroZaConfig;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.agent.Start;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Loads the mod once per test JVM as the loader does, with its settings files in a fresh folder. */
public final class TestMod {
    private static Path configDir;

    private TestMod() {
    }

    public static synchronized Path load() {
        if (configDir == null) {
            try {
                Path dir = Files.createTempDirectory("ralroza-config");
                Start.loadMods(dir);
                configDir = dir;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return configDir;
    }

    /** Sets a setting RalroZaConfig has no setter for. */
    @SuppressWarnings("unchecked")
    public static void setConfig(String field, Object value) throws ReflectiveOperationException {
        Field f = RalroZaConfig.class.getDeclaredField(field);
        f.setAccessible(true);
        ((ModConfigSpec.ConfigValue<Object>) f.get(null)).set(value);
    }
}
