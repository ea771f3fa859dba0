// Stand-in for Minecraft's DimensionSpecialEffects (host): cloud height and sky type.
package net.minecraft.client.renderer;

public class DimensionSpecialEffects {
    private final float cloudHeight;
    private final SkyType skyType;

    public DimensionSpecialEffects(float cloudHeight, SkyType skyType) {
        this.cloudHeight = cloudHeight;
        this.skyType = skyType;
    }

    public float getCloudHeight() {
        return cloudHeight;
    }

    public SkyType skyType() {
        return skyType;
    }

    /**
     * Minecraft also has NONE, which this stub leaves out.
     */
    public enum SkyType {
        NORMAL, END
    }
}
