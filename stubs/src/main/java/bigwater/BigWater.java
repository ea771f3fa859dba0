// Stand-in for Big Water (partner mod, not available here): each fluid's texture scale and replacement sprites by name.
package bigwater;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Tuple;

public final class BigWater {
    /** Fluid id to (N, 1/N): one texture spread over N x N blocks. */
    public static final Map<String, Tuple<Integer, Float>> TEXTURE_SCALES = new HashMap<>();
    /** Original sprite name to the active pack's replacement sprite. */
    public static final Map<String, TextureAtlasSprite> TEXTURES = new HashMap<>();

    public static Tuple<Integer, Float> getTextureScale(String fluidId) {
        return TEXTURE_SCALES.get(fluidId);
    }

    public static TextureAtlasSprite getTexture(String spriteName) {
        return TEXTURES.get(spriteName);
    }

    private BigWater() {}
}
