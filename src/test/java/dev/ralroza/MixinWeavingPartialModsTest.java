/*
 * Checks mod-presence gating in a run where only voxy and simpleclouds are present. It first asks
 * the plugins and allPresent directly. It then weaves every declared mixin and compares each
 * outcome with whether that mixin's config belongs to a present-mod patch.
 */
package dev.ralroza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ralroza.core.RequiredModsMixinPlugin;
import dev.ralroza.voxy_betterclouds.VoxyBetterCloudsMixinPlugin;
import dev.ralroza.voxy_lod.VoxyLodMixinPlugin;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Run with only voxy and simpleclouds present (J2): the patches of the missing mods stay out of their targets. */
class MixinWeavingPartialModsTest {
    @Test
    void pluginsAnswerWhetherEveryNeededModIsPresent() {
        // The Voxy LOD plugin must apply, so its required mods are among those present. The Better
        // Clouds plugin needs a missing mod.
        assertTrue(new VoxyLodMixinPlugin().shouldApplyMixin("t", "m"));
        assertFalse(new VoxyBetterCloudsMixinPlugin().shouldApplyMixin("t", "m"));
        assertTrue(RequiredModsMixinPlugin.allPresent("voxy", "simpleclouds"));
        assertFalse(RequiredModsMixinPlugin.allPresent("voxy", "iris"));
    }

    @Test
    void onlyThePatchesOfPresentModsAreWoven() throws Exception {
        Map<String, Map<String, Boolean>> woven = WovenMixins.weaveAll();
        woven.forEach((config, mixins) -> {
            // Only these six configs may weave. Every mixin of any other config must come back
            // unapplied, and the mixin's name serves as the failure message.
            boolean present = config.equals("ralroza.voxy_lod.mixins.json") || config.equals("ralroza.voxy_loddetail.mixins.json")
                    || config.equals("ralroza.voxy_lodfog.mixins.json") || config.equals("ralroza.voxy_lodlight.mixins.json")
                    || config.equals("ralroza.voxy_lodplants.mixins.json") || config.equals("ralroza.voxy_simpleclouds.mixins.json");
            mixins.forEach((mixin, applied) -> assertEquals(present, applied, mixin));
        });
    }
}
