// Stand-in for NeoForge's ModList (the mod loader's list of loaded mods; not available here).
package net.neoforged.fml;

import java.util.Set;

public final class ModList {
    private static ModList instance;
    private final Set<String> modIds;

    private ModList(Set<String> modIds) {
        this.modIds = modIds;
    }

    /** Built by the loader once the mods are constructed; null before. */
    public static ModList get() {
        return instance;
    }

    public static ModList of(Set<String> modIds) {
        return instance = new ModList(Set.copyOf(modIds));
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
