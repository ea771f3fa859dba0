// Stand-in for Minecraft's FogShape (host).
package com.mojang.blaze3d.shaders;

public enum FogShape {
    SPHERE, CYLINDER
}
