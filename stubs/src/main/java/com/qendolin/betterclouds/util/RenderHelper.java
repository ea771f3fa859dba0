// Stand-in for Better Clouds' RenderHelper (partner mod, not available here): only what the mod calls or targets.
package com.qendolin.betterclouds.util;

import com.mojang.blaze3d.systems.RenderSystem;

public class RenderHelper {
    public static void depthMask(boolean flag) {
        RenderSystem.depthMask(flag);
    }
}
