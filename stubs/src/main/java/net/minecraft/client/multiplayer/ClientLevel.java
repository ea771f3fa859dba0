// Stand-in for Minecraft's ClientLevel (host): the client's level and its sky effects.
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level implements BlockAndTintGetter {
    private final DimensionSpecialEffects effects;

    /**
     * Takes the sky effects as given, unlike Minecraft's ClientLevel, which derives them from its
     * dimension type.
     */
    public ClientLevel(ResourceKey<Level> dimension, DimensionSpecialEffects effects) {
        super(dimension);
        this.effects = effects;
    }

    public DimensionSpecialEffects effects() {
        return effects;
    }
}
