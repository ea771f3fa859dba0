/*
 * With only voxy and simpleclouds present, registers Sodium's late configs and checks the mod's
 * single options entry. It checks the entry's name and icon, its page order, its 33 options keyed
 * by id path, and the disabled state and tooltip of an option whose partner is missing. It also
 * checks default displays and enum labels, and that an out-of-range integer is clamped and written
 * to the client TOML file.
 */
package dev.ralroza.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ralroza.TestMod;
import dev.ralroza.betterclouds_layers.SkyPreset;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.caffeinemc.mods.sodium.api.config.structure.EnumOptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.IntegerOptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ModOptionsBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionBuilder;
import net.caffeinemc.mods.sodium.client.config.ConfigManager;

import org.junit.jupiter.api.Test;

/** J4, with voxy and simpleclouds present and the other partners missing. */
class SodiumOptionsPartialModsTest {
    @Test
    @SuppressWarnings("unchecked")
    void sodiumShowsTheModsPagesAndWritesChangesThroughTheBinding() throws Exception {
        Path config = TestMod.load();
        List<ModOptionsBuilder> mods = ConfigManager.registerConfigsLate();
        assertEquals(1, mods.size());
        ModOptionsBuilder mod = mods.get(0);
        assertEquals("Make it Compatible: Voxy", mod.name);
        assertEquals("ralroza:textures/gui/mod_icon.png", mod.icon.toString());
        assertEquals(List.of("Better Clouds", "Clouds x Voxy", "Sable", "Voxy LOD", "Little Tiles", "Atmospherics"),
                mod.pages.stream().map(p -> p.name.getString()).toList());
        // toMap throws on a duplicate key, so this also proves the id paths are unique across all
        // pages.
        Map<String, OptionBuilder<?, ?>> options = mod.pages.stream().flatMap(p -> p.groups.stream())
                .flatMap(g -> g.options.stream()).collect(Collectors.toMap(o -> o.id.getPath(), Function.identity()));
        assertEquals(33, options.size());

        // Cloud matching needs only voxy and simpleclouds, so it stays enabled. The layer switch
        // needs Better Clouds, so it is disabled.
        assertTrue(options.get("cloud_match_distance").enabled);
        OptionBuilder<?, ?> layers = options.get("bcl_enabled");
        assertFalse(layers.enabled);
        assertTrue(layers.tooltip.getString().endsWith("\n\nDISABLED - requires Better Clouds, which isn't installed."));
        assertEquals("Off", options.get("cloud_max_blocks").display());
        assertEquals(false, options.get("voxy_lod_fog_edge").defaultValue);
        EnumOptionBuilder<SkyPreset> arrangement = (EnumOptionBuilder<SkyPreset>) options.get("bcl_arrangement");
        assertEquals("Layered Depth", arrangement.display());
        // Only the first four constants are checked, in declaration order, through the builder's
        // own name function.
        assertEquals(List.of("Layered Depth", "High Cirrus", "Wisps", "Mackerel Sky"), Arrays.stream(arrangement.type
                .getEnumConstants()).limit(4).map(p -> arrangement.elementNames.apply(p).getString()).toList());

        IntegerOptionBuilder percent = (IntegerOptionBuilder) options.get("cloud_render_percent");
        // The order is min, max, step, then default.
        assertEquals(List.of(10, 400, 10, 100), List.of(percent.min, percent.max, percent.step, percent.defaultValue));
        // 1000 is above the maximum of 400. It is stored as 400, displayed with a percent sign,
        // and written through the binding into the client file.
        percent.apply(1000);
        assertEquals(400, percent.value());
        assertEquals("400%", percent.display());
        assertTrue(Files.readString(config.resolve("ralroza-client.toml")).contains("cloudRenderPercent = 400"));
    }
}
