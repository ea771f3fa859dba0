// Stand-in for Minecraft's ResourceManager (host): only passed through.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
