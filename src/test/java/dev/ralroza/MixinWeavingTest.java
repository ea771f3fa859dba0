package dev.ralroza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** With every partner mod present, every mixin of every config applies to its stand-in target. */
class MixinWeavingTest {
    @Test
    void everyMixinAppliesWithAllPartnersPresent() throws Exception {
        Map<String, Map<String, Boolean>> woven = WovenMixins.weaveAll();
        assertEquals(16, woven.size());
        woven.forEach((config, mixins) -> {
            assertFalse(mixins.isEmpty(), config);
            mixins.forEach((mixin, applied) -> assertEquals(true, applied, mixin));
        });
    }
}
