package dev.ralroza.voxy_simpleclouds;

import com.mojang.logging.LogUtils;

import dev.ralroza.core.RalroZaConfig;
import dev.ralroza.core.VoxyBridge;
import dev.nonamecrackers2.simpleclouds.api.client.event.ModifyCloudRenderDistanceEvent;
import dev.nonamecrackers2.simpleclouds.client.event.impl.DetermineCloudRenderPipelineEvent;
import dev.nonamecrackers2.simpleclouds.client.renderer.pipeline.CloudsRenderPipeline;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;

import org.slf4j.Logger;

/**
 * Patch for Simple Clouds' clouds rendering alongside Voxy.
 *
 * <ol>
 *   <li><b>Range.</b> The cloud render distance follows Voxy's render distance in blocks,
 *       scaled by a configured percent and clamped to an optional ceiling.</li>
 *   <li><b>Pipeline.</b> The cloud render pipeline is forced to {@code SHADER_SUPPORT}; see
 *       {@link #forcedNonShaderShaderSupport()}.</li>
 * </ol>
 */
public final class VoxySimpleCloudsPatch {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static int lastLoggedDistance = -1;
    private static volatile boolean forcedNonShaderShaderSupport;

    // Simple Clouds' cloud render distance (blocks) for the active level. Recorded in the same
    // event handler that sizes the clouds, so it always reflects the current sizing.
    private static volatile float cloudRenderDistanceBlocks = -1f;

    // Set between beginPreserveMainDepth() and endPreserveMainDepth().
    private static boolean preservingMainDepth;

    private VoxySimpleCloudsPatch() {}

    public static boolean preservingMainDepth() {
        return preservingMainDepth;
    }

    /**
     * Begin and end are not nested: a second begin adds nothing, and one end clears the flag.
     */
    public static void beginPreserveMainDepth() {
        preservingMainDepth = true;
    }

    public static void endPreserveMainDepth() {
        preservingMainDepth = false;
    }

    /** Whether the last pipeline decision was overridden to {@code SHADER_SUPPORT}. */
    public static boolean forcedNonShaderShaderSupport() {
        return forcedNonShaderShaderSupport;
    }

    /**
     * The cloud render distance in blocks, or {@code -1} before the cloud event has first run.
     * Consumed by {@link CloudFogBridge} to stretch the shader fog across the clouds' own range.
     */
    public static float cloudRenderDistanceBlocks() {
        return cloudRenderDistanceBlocks;
    }

    /**
     * Sizes the clouds to the configured percent of Voxy's render distance in blocks (at least
     * one block, optionally capped), and always records the resulting distance.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onModifyCloudRenderDistance(ModifyCloudRenderDistanceEvent event) {
        // Lowest priority, so other listeners run first and their distance is overwritten whenever
        // the patch applies.
        try {
            applyCloudRenderDistance(event);
        } finally {
            // Recorded in finally so the value matches the event even when the patch is off,
            // returns early or throws. CloudFogBridge reads it.
            cloudRenderDistanceBlocks = event.getRenderDistance();
        }
    }

    private static void applyCloudRenderDistance(ModifyCloudRenderDistanceEvent event) {
        if (!RalroZaConfig.voxySimpleCloudsMatchDistance()) return;
        int voxyBlocks = VoxyBridge.renderDistanceBlocks();
        if (voxyBlocks <= 0) return;
        int percent = RalroZaConfig.voxySimpleCloudsRenderPercent();
        // Example: Voxy at 2048 blocks and 75% gives 1536. Any result below 1 becomes 1.
        int target = Math.max(1, (int) Math.round(voxyBlocks * (percent / 100.0)));
        int cap = RalroZaConfig.voxySimpleCloudsMaxBlocks();
        // A cap of 0 or less means there is no ceiling.
        boolean capped = cap > 0 && target > cap;
        if (capped) {
            target = cap;
        }
        event.setRenderDistance(target);
        // Logs only when the target changes, not on every event.
        if (target != lastLoggedDistance) {
            lastLoggedDistance = target;
            if (capped) {
                LOGGER.info("[Voxy x Simple Clouds] cloud render distance set to {} blocks (capped; {}% of Voxy's {}).",
                        target, percent, voxyBlocks);
            } else {
                LOGGER.info("[Voxy x Simple Clouds] cloud render distance set to {} blocks ({}% of Voxy's {}).",
                        target, percent, voxyBlocks);
            }
        }
    }

    @SubscribeEvent
    public static void onDetermineRenderPipeline(DetermineCloudRenderPipelineEvent event) {
        // Reset on every decision so the flag reflects only the current event.
        forcedNonShaderShaderSupport = false;
        if (!RalroZaConfig.voxySimpleCloudsBehindLod()) return;
        // An earlier override takes precedence over the default pipeline when deciding whether to
        // force.
        CloudsRenderPipeline current = event.getOverridenPipeline() != null
                ? event.getOverridenPipeline() : event.getRenderPipeline();
        if (current != CloudsRenderPipeline.SHADER_SUPPORT) {
            event.overridePipeline(CloudsRenderPipeline.SHADER_SUPPORT);
            // Set only when this handler actually changed the pipeline.
            forcedNonShaderShaderSupport = true;
        }
    }
}
