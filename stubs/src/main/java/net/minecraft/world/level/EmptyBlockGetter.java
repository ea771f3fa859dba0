// Stand-in for Minecraft's EmptyBlockGetter (host): a world holding nothing.
package net.minecraft.world.level;

public enum EmptyBlockGetter implements BlockGetter {
    INSTANCE
}
