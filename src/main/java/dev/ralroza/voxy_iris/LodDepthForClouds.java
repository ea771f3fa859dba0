package dev.ralroza.voxy_iris;

/**
 * Hand-off point for a render pipeline that can write LOD depth into a framebuffer. A source is offered
 * during the frame and consumed by the next {@link #writeInto} call.
 */
public final class LodDepthForClouds {

    /** The mixed renderer, typed so it stays decoupled from Voxy's client internals. */
    public interface Source {
        void mic$blitLodDepthInto(int framebuffer, int width, int height);
    }

    /**
     * At most one source is held; a later offer replaces an earlier one without blitting it.
     */
    private static Source pending;

    private LodDepthForClouds() {}

    /** Registers the source whose LOD depth should be written on the next {@link #writeInto} call. */
    public static void offer(Source source) {
        pending = source;
    }

    /** Drops {@code source} without blitting, if it is the pending one. */
    public static void withdraw(Source source) {
        // Compared by identity, so withdrawing a source that was already replaced leaves the newer
        // one pending.
        if (pending == source) {
            pending = null;
        }
    }

    /** Writes the pending source's LOD depth into {@code framebuffer}, if one is pending.
     * No-op otherwise. Consumes the pending source. */
    public static void writeInto(int framebuffer, int width, int height) {
        Source source = pending;
        // Cleared before the blit, so each offer gives at most one blit, even when the blit
        // throws.
        pending = null;
        if (source != null) {
            source.mic$blitLodDepthInto(framebuffer, width, height);
        }
    }
}
