// Stand-in for NeoForge's ModFileInfo: one mod file the loader found.
package net.neoforged.fml.loading.moddiscovery;

public record ModFileInfo(String modId) {
}
