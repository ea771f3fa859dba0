package dev.ralroza;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.agent.Start;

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
}
