/*
 * True only when Iris is loaded and IrisShaders reports an active pack; the mod-list lookup runs
 * once and is then cached.
 */
package dev.ralroza.core;

import net.neoforged.fml.ModList;

public final class IrisPack {
    private static Boolean irisLoaded;

    private IrisPack() {
    }

    public static boolean inUse() {
        Boolean loaded = irisLoaded;
        if (loaded == null) irisLoaded = loaded = ModList.get().isLoaded(ModIds.IRIS);
        return loaded && IrisShaders.packInUse();
    }
}
