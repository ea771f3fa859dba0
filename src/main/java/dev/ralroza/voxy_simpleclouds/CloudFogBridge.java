package dev.ralroza.voxy_simpleclouds;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.logging.LogUtils;

import dev.ralroza.core.RalroZaConfig;

import org.slf4j.Logger;

/**
 * Widens the shader fog so it spans a configured fraction of Simple Clouds' cloud render
 * distance, and restores the previous fog afterwards.
 */
public final class CloudFogBridge {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Valid only while active is set. A push without a matching pop leaves the stretched fog in
     * place.
     */
    private static float savedStart;
    private static float savedEnd;
    private static boolean active;
    private static volatile boolean logged;

    /**
     * Stretches the fog end to the configured percent of the cloud render distance. No-op when
     * already active, disabled, the fog is degenerate, there is no positive cloud distance, or
     * the fog already reaches at least that far.
     */
    public static void push() {
        if (active || !RalroZaConfig.voxySimpleCloudsFogFollowsClouds()) {
            return;
        }
        float start = RenderSystem.getShaderFogStart();
        float end = RenderSystem.getShaderFogEnd();
        if (!Float.isFinite(start) || !Float.isFinite(end) || end <= start || end <= 0.0f) {
            return; // non-finite, inverted, or degenerate fog: leave it untouched
        }
        float cloudDistance = VoxySimpleCloudsPatch.cloudRenderDistanceBlocks();
        // Written as !(x > 0) so it also rejects NaN and the -1 default.
        if (!(cloudDistance > 0.0f)) {
            return; // no cloud render distance recorded yet
        }
        // Example: a cloud distance of 1000 at 80% gives a target of 800. With fog 100..400 the
        // ratio is 2, so the fog becomes 200..800.
        float target = cloudDistance * (RalroZaConfig.voxySimpleCloudsFogPercent() / 100.0f);
        if (target <= end) {
            return; // already at least as far - nothing to stretch
        }
        // Scale the start by the same ratio as the end.
        float ratio = target / end;
        savedStart = start;
        savedEnd = end;
        // Set only after the old values are saved, so pop always restores a pair that push
        // actually replaced.
        active = true;
        RenderSystem.setShaderFogStart(start * ratio);
        RenderSystem.setShaderFogEnd(target);
        if (!logged) {
            logged = true;
            LOGGER.info("[Voxy x Simple Clouds] cloud fog stretched from {}..{} to {}..{} blocks "
                    + "({}% of the {}-block cloud render distance), so clouds fade over their own range.",
                    Math.round(start), Math.round(end), Math.round(start * ratio), Math.round(target),
                    RalroZaConfig.voxySimpleCloudsFogPercent(), Math.round(cloudDistance));
        }
    }

    /** Restores the fog exactly as {@link #push} found it. */
    public static void pop() {
        // A pop without a successful push does nothing, so callers may pop unconditionally.
        if (!active) {
            return;
        }
        active = false;
        RenderSystem.setShaderFogStart(savedStart);
        RenderSystem.setShaderFogEnd(savedEnd);
    }

    private CloudFogBridge() {
    }
}
