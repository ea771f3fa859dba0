/*
 * Gates one patch's mixin config on whether its partner mods are present. Each subclass passes a
 * patch name and mod ids, and Mixin then calls shouldApplyMixin once per mixin; the answer is the
 * same for every mixin of the config because only the required mods are checked. onLoad logs the
 * outcome for the config. allPresent is public and static so that tests and other code can ask the
 * same question. The remaining hooks do nothing, and the two null answers leave the refmap and the
 * mixin list to the config file.
 */
package dev.ralroza.core;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Set;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.LoadingModList;

import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Applies a patch's mixins only when every mod it needs is present.
 */
public abstract class RequiredModsMixinPlugin implements IMixinConfigPlugin {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final String patchName;
    /**
     * Kept as given. If the array is empty, allPresent returns true and the patch always applies.
     */
    private final String[] requiredMods;

    protected RequiredModsMixinPlugin(String patchName, String... requiredMods) {
        this.patchName = patchName;
        this.requiredMods = requiredMods;
    }

    /**
     * Mixin asks before NeoForge has built ModList, so the loader's early list answers then.
     */
    public static boolean allPresent(String... modIds) {
        ModList mods = ModList.get();
        for (String id : modIds) {
            // Once ModList exists, it answers. Before that, a mod counts as present when the
            // loader's early list has a mod file with that id. For example, allPresent("voxy",
            // "iris") with iris absent returns false at the second id.
            boolean present = mods != null ? mods.isLoaded(id) : LoadingModList.get().getModFileById(id) != null;
            if (!present) return false;
        }
        return true;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // The target and mixin names are ignored, so a config applies all of its mixins or none of
        // them.
        return allPresent(requiredMods);
    }

    @Override
    public void onLoad(String mixinPackage) {
        LOGGER.info("[Make it Compatible: Voxy] mixins of '{}' {}", patchName,
                allPresent(requiredMods) ? "apply" : "stay out (a needed mod is missing)");
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
