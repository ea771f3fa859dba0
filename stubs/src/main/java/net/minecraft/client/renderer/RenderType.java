// Stand-in for Minecraft's RenderType (host): only passed through.
package net.minecraft.client.renderer;

public class RenderType {
}
