// Stand-in for Minecraft's BufferUploader (host): forgets the bound vertex buffer.
package com.mojang.blaze3d.vertex;

public final class BufferUploader {
    private BufferUploader() {
    }

    public static void invalidate() {
    }
}
