// Stand-in for NeoForge's LoadingModList: the loader's early list of mod files, fixed at start from the
// system property loader.mods (comma separated partner mod ids; this mod is always there).
package net.neoforged.fml.loading;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import net.neoforged.fml.loading.moddiscovery.ModFileInfo;

public final class LoadingModList {
    private static final LoadingModList INSTANCE = new LoadingModList();
    private final Set<String> modIds = new TreeSet<>();

    private LoadingModList() {
        modIds.add("ralroza");
        Arrays.stream(System.getProperty("loader.mods", "").split(","))
                .map(String::trim).filter(id -> !id.isEmpty()).forEach(modIds::add);
    }

    public static LoadingModList get() {
        return INSTANCE;
    }

    public ModFileInfo getModFileById(String modId) {
        return modIds.contains(modId) ? new ModFileInfo(modId) : null;
    }

    public Set<String> modIds() {
        return Set.copyOf(modIds);
    }
}
