// Stand-in for Sodium's options host (partner mod, not available here): finds the mods' entry points by their
// annotation, hands each a builder, and shows the pages as text in place of the options screen.
package net.caffeinemc.mods.sodium.client.config;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ModOptionsBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionGroupBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionPageBuilder;
import net.neoforged.fml.loading.agent.Start;

public final class ConfigManager {
    private ConfigManager() {
    }

    public static List<ModOptionsBuilder> registerConfigsLate() throws Exception {
        ConfigBuilder builder = new ConfigBuilder();
        for (String entryPoint : Start.annotated("Lnet/caffeinemc/mods/sodium/api/config/ConfigEntryPointForge;").keySet()) {
            ((ConfigEntryPoint) Class.forName(entryPoint).getConstructor().newInstance()).registerConfigLate(builder);
        }
        return new ArrayList<>(builder.modOptions);
    }

    public static void print(List<ModOptionsBuilder> mods, PrintStream out) {
        for (ModOptionsBuilder mod : mods) {
            out.println("Sodium options: " + mod.name + " (icon " + mod.icon + ")");
            for (OptionPageBuilder page : mod.pages) {
                out.println("  page " + page.name);
                for (OptionGroupBuilder group : page.groups) {
                    out.println("    " + group.name);
                    for (OptionBuilder<?, ?> option : group.options) {
                        out.println("      " + option.name + " = " + option.display() + (option.enabled ? "" : "  [disabled]"));
                    }
                }
            }
        }
    }
}
