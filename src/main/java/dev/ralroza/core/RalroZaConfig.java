/*
 * Builds two NeoForge ModConfigSpec trees in one static initializer and exposes most options
 * through static getter and setter pairs. One builder fills the client spec section by section,
 * closing each push with a pop before build. A second builder fills the common spec with the Sable
 * distance options. Once the owning spec reports loaded, getters read the live value; before that
 * they return a fallback equal to the define's default, and the plant getters instead catch
 * whatever get() throws. Numeric setters clamp to the define's range, then set and save, and
 * betterCloudsCustomLayers turns the two hand-set deck sections into LayerSpec values.
 */
package dev.ralroza.core;

import dev.ralroza.betterclouds_layers.LayerSpec;
import dev.ralroza.betterclouds_layers.SkyPreset;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * RalroZa's settings: a CLIENT spec for the rendering integrations and a COMMON spec for
 * Sable's render distance.
 */
public final class RalroZaConfig {
    /**
     * Gates every client getter except the three plant getters and the custom-deck reader: until
     * it reports loaded, those getters skip get() and return their fallback. It is assigned only
     * after the last client section has been popped and builder b is built.
     */
    public static final ModConfigSpec CLIENT_SPEC;
    /**
     * COMMON config - keeping distant Sable sub-levels loaded happens on the (integrated) server.
     */
    public static final ModConfigSpec COMMON_SPEC;

    // Translation-key prefix for config-screen labels.
    private static final String T = "ralroza.config.";

    // Shared defaults.
    public static final int VOXY_SC_RENDER_PERCENT_DEFAULT = 100;
    /**
     * Default of the cloudFogPercent define and voxySimpleCloudsFogPercent's before-load fallback.
     */
    public static final int VOXY_SC_FOG_PERCENT_DEFAULT = 100;
    /**
     * Shared by the cloudRenderPercent define under voxy_betterclouds and by
     * voxyBetterCloudsRenderPercent's fallback; the setter clamps to the same 10 to 400 range.
     */
    public static final int VOXY_BC_RENDER_PERCENT_DEFAULT = 100;
    /**
     * These BCL defaults feed their defines and each getter's before-load fallback.
     */
    public static final int BCL_DENSITY_DEFAULT = 100;
    /**
     * Feeds the cloudSizePercent define, whose range is 20 to 200, and betterCloudsCloudSize's
     * fallback.
     */
    public static final int BCL_CLOUD_SIZE_DEFAULT = 100;
    /**
     * Feeds the cloudGapPercent define, whose range is 50 to 400, and betterCloudsCloudGap's
     * fallback.
     */
    public static final int BCL_CLOUD_GAP_DEFAULT = 100;
    /**
     * Also the lower bound of cloudSeparationPercent's range and of its setter's clamp, so the
     * default is the smallest value the option can hold; the full range is 100 to 150.
     */
    public static final int BCL_CLOUD_SEPARATION_DEFAULT = 100;
    /**
     * Default of the cloudRenderDistanceMaxBlocks define and voxyBetterCloudsMaxBlocks' before-load
     * fallback.
     */
    public static final int VOXY_BC_MAX_BLOCKS_DEFAULT = 4096;
    /**
     * Default of the renderDistanceChunks define and sableRenderDistanceChunks' before-load
     * fallback. 32 chunks is 512 blocks through sableRenderRangeBlocks.
     */
    public static final int SABLE_RENDER_DISTANCE_DEFAULT = 32;
    /**
     * Default of the minFillPercent define and its getter's fallback. 0 means every LittleTiles
     * block is baked.
     */
    public static final int VOXY_LT_MIN_FILL_DEFAULT = 0;
    /**
     * Default of the fogDistancePercent define and voxyAtmosphericsFogPercent's fallback.
     */
    public static final int VOXY_ATMO_FOG_PERCENT_DEFAULT = 75;
    /**
     * Default of the fogStrength define and voxyLodFogStrength's fallback.
     */
    public static final int VOXY_LOD_FOG_STRENGTH_DEFAULT = 100;
    /**
     * Default of the detailPressureCeilingPercent define and its getter's fallback; 1600 is also
     * that range's maximum. 1600 percent is a 16x multiplier, which the spec comment turns into
     * sqrt(16) = 4x coarser.
     */
    public static final int VOXY_LD_PRESSURE_CEILING_DEFAULT = 1600;
    /**
     * Default of the geometryBufferHeadroomMB define and its getter's fallback.
     */
    public static final int VOXY_LD_GEOMETRY_HEADROOM_MB_DEFAULT = 1536;

    /**
     * Value handles for the client spec, each assigned exactly once in the static block. get()
     * returns the current value, set() changes it in memory, and save() writes it to the config
     * file, which is why every setter calls set and then save.
     */
    private static final ModConfigSpec.BooleanValue VOXY_SC_MATCH_DISTANCE;
    private static final ModConfigSpec.IntValue VOXY_SC_RENDER_PERCENT;
    private static final ModConfigSpec.IntValue VOXY_SC_MAX_BLOCKS;
    private static final ModConfigSpec.BooleanValue VOXY_SC_BEHIND_LOD;
    private static final ModConfigSpec.BooleanValue VOXY_SC_BEHIND_LOD_SHADERS;
    private static final ModConfigSpec.BooleanValue VOXY_SC_FOG_FOLLOWS_CLOUDS;
    private static final ModConfigSpec.IntValue VOXY_SC_FOG_PERCENT;
    private static final ModConfigSpec.BooleanValue VOXY_BC_MATCH_DISTANCE;
    private static final ModConfigSpec.IntValue VOXY_BC_RENDER_PERCENT;
    private static final ModConfigSpec.IntValue VOXY_BC_MAX_BLOCKS;
    private static final ModConfigSpec.BooleanValue BCL_ENABLED;
    /**
     * Enum option created by defineEnum with LAYERED_DEPTH as its default, so its values are
     * limited to SkyPreset constants.
     */
    private static final ModConfigSpec.EnumValue<SkyPreset> BCL_SKY_PRESET;
    private static final ModConfigSpec.IntValue BCL_LAYER_COUNT;
    private static final ModConfigSpec.IntValue BCL_DENSITY;
    private static final ModConfigSpec.IntValue BCL_CLOUD_SIZE;
    private static final ModConfigSpec.IntValue BCL_CLOUD_GAP;
    private static final ModConfigSpec.IntValue BCL_CLOUD_SEPARATION;
    /**
     * The two noise-key options are plain strings with no range check, so any text, including an
     * empty string, is stored as given; customLayer trims it before building the deck.
     */
    private static final ModConfigSpec.ConfigValue<String> BCL_C2_NOISE;
    private static final ModConfigSpec.IntValue BCL_C2_HEIGHT;
    /**
     * Spacing, sparsity and cloud height are stored as doubles but are narrowed to float when
     * customLayer builds a LayerSpec.
     */
    private static final ModConfigSpec.DoubleValue BCL_C2_SPACING;
    private static final ModConfigSpec.DoubleValue BCL_C2_SPARSITY;
    private static final ModConfigSpec.DoubleValue BCL_C2_CLOUD_HEIGHT;
    private static final ModConfigSpec.ConfigValue<String> BCL_C3_NOISE;
    private static final ModConfigSpec.IntValue BCL_C3_HEIGHT;
    private static final ModConfigSpec.DoubleValue BCL_C3_SPACING;
    private static final ModConfigSpec.DoubleValue BCL_C3_SPARSITY;
    private static final ModConfigSpec.DoubleValue BCL_C3_CLOUD_HEIGHT;
    /**
     * Has no public default constant. Its getter falls back to the literal 8, which has to track
     * the define's default by hand.
     */
    private static final ModConfigSpec.IntValue VOXY_LOD_OVERLAP_BLOCKS;
    private static final ModConfigSpec.BooleanValue VOXY_LD_STABILISE_PRESSURE;
    private static final ModConfigSpec.IntValue VOXY_LD_PRESSURE_CEILING;
    private static final ModConfigSpec.IntValue VOXY_LD_GEOMETRY_HEADROOM_MB;
    private static final ModConfigSpec.IntValue VOXY_LD_GEOMETRY_MIN_MB;
    /**
     * Default false, so its getter uses the && form and reports false before the spec loads.
     */
    private static final ModConfigSpec.BooleanValue VOXY_LD_LOG_DIAGNOSTICS;
    private static final ModConfigSpec.BooleanValue VOXY_LOD_MIP_BRIGHTEST_LIGHT;
    private static final ModConfigSpec.BooleanValue VOXY_LOD_PLANTS_IN_LOD;
    /**
     * The three plant handles have no isLoaded guard in their getters. The two private defaults
     * below serve both the defines and the getters' catch branches.
     */
    private static final ModConfigSpec.IntValue VOXY_LOD_PLANTS_MAX_LEVEL;
    private static final ModConfigSpec.IntValue VOXY_LOD_PLANTS_MIN_PER_CELL;
    /**
     * Shared by the maxLodLevel define, whose range is 1 to 4, and by the catch branch of
     * voxyLodPlantsMaxLevel.
     */
    private static final int VOXY_LOD_PLANTS_MAX_LEVEL_DEFAULT = 1;
    /**
     * Shared by the minPlantsPerCell define, whose range is 1 to 4, and by the catch branch of
     * voxyLodPlantsMinPerCell.
     */
    private static final int VOXY_LOD_PLANTS_MIN_PER_CELL_DEFAULT = 2;
    private static final ModConfigSpec.BooleanValue VOXY_LT_IN_LOD;
    private static final ModConfigSpec.IntValue VOXY_LT_MIN_FILL_PERCENT;
    private static final ModConfigSpec.BooleanValue VOXY_BW_MATCH_SCALE;
    private static final ModConfigSpec.BooleanValue VOXY_ATMO_MATCH_FOG;
    private static final ModConfigSpec.IntValue VOXY_ATMO_FOG_PERCENT;
    /**
     * Two independent flags in one section; each has its own getter that returns true before load.
     */
    private static final ModConfigSpec.BooleanValue BF_ATMO_OWNS_FOG_COLOUR;
    private static final ModConfigSpec.BooleanValue BF_ATMO_BF_OWNS_DISTANCE;
    private static final ModConfigSpec.BooleanValue VOXY_LOD_FOG;
    private static final ModConfigSpec.IntValue VOXY_LOD_FOG_STRENGTH;
    /**
     * Default false, read with the && form, so an unloaded spec also yields false.
     */
    private static final ModConfigSpec.BooleanValue VOXY_LOD_FOG_FADE_EDGE;
    private static final ModConfigSpec.BooleanValue VOXY_ATMO_FOG_COLOUR_FROM_SKY;
    private static final ModConfigSpec.BooleanValue VOXY_XAERO_FILL;
    private static final ModConfigSpec.IntValue VOXY_XAERO_MAX_RADIUS_REGIONS;
    /**
     * Tiles per second, range 4 to 240, clamped the same way by its setter.
     */
    private static final ModConfigSpec.IntValue VOXY_XAERO_FILL_RATE;
    /**
     * Default of 8 regions at 512 blocks each, so 4096 blocks of reach.
     */
    public static final int VOXY_XAERO_MAX_RADIUS_DEFAULT = 8;
    /**
     * Feeds the fillRate define and voxyXaeroFillRate's fallback. At 60 per second, a 512-block
     * region is 8 by 8 = 64 tiles of 64 blocks, so it takes 64 / 60, about 1.07 seconds.
     */
    public static final int VOXY_XAERO_FILL_RATE_DEFAULT = 60;

    // ---- Sable (COMMON spec) -------------------------------------------------------------
    private static final ModConfigSpec.IntValue SABLE_RENDER_DISTANCE_CHUNKS;
    /**
     * Default true. Read with the || form against COMMON_SPEC, so it reports true before that spec
     * loads.
     */
    private static final ModConfigSpec.BooleanValue SABLE_RENDER_KEEP_LOADED;
    /**
     * Default false. Read with the && form against COMMON_SPEC, so it reports false before that
     * spec loads.
     */
    private static final ModConfigSpec.BooleanValue SABLE_RENDER_GLOBAL_FAR_PLANE;

    static {
        // Single builder for the whole client spec. Each push opens a named section and each pop
        // closes it, and a value's path is its section names plus its key, which is why
        // matchRenderDistance can appear in two sections without clashing. Every final handle must
        // be assigned in this block, and all defines must come before build.
        final ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        // comment and translation apply to the next entry, here the section itself, whose label
        // key is T followed by section.voxysc.
        b.comment("Voxy x Simple Clouds compatibility")
                .translation(T + "section.voxysc")
                .push("voxy_simpleclouds");
        // Default true; voxySimpleCloudsMatchDistance reports true both when this is on and while
        // the spec is not yet loaded.
        VOXY_SC_MATCH_DISTANCE = b
                .comment("Match Simple Clouds' render distance to Voxy's render distance.")
                .translation(T + "voxysc.matchRenderDistance")
                .define("matchRenderDistance", true);
        // The 10 to 400 range is repeated in setVoxySimpleCloudsRenderPercent's clamp, so both
        // have to change together.
        VOXY_SC_RENDER_PERCENT = b
                .comment("When matching is on, render clouds out to this percent of Voxy's render distance.",
                        "100 = exactly Voxy's distance; 50 = half (clouds end well before the LOD horizon); 200 = double.",
                        "Simple Clouds still clamps to its own cloud-area maximum, so very high values cap out there.")
                .translation(T + "voxysc.cloudRenderPercent")
                .defineInRange("cloudRenderPercent", VOXY_SC_RENDER_PERCENT_DEFAULT, 10, 400);
        // The default is the literal 0 rather than a named constant, and voxySimpleCloudsMaxBlocks
        // repeats that 0 as its fallback. The range 0 to 16384 is the same one the setter clamps
        // to.
        VOXY_SC_MAX_BLOCKS = b
                .comment("Hard cap on the matched cloud render distance, in blocks (applied AFTER the percent above).",
                        "0 = no cap (let clouds follow Voxy all the way out). Voxy's LOD reaches very far (its default",
                        "16 sections = 8192 blocks), and matching clouds that far means Simple Clouds meshes a huge cloud",
                        "volume every frame. Lowering this trims the far cloud chunks for extra headroom. Try ~4096 if you",
                        "want clouds far but not all the way to the LOD horizon.")
                .translation(T + "voxysc.cloudRenderDistanceMaxBlocks")
                .defineInRange("cloudRenderDistanceMaxBlocks", 0, 0, 16384);
        // Default true, read through voxySimpleCloudsBehindLod with the || form.
        VOXY_SC_BEHIND_LOD = b
                .comment("Render clouds behind Voxy's LOD terrain (force the depth-tested, draw-after-terrain pipeline",
                        "so distant LOD terrain occludes the clouds).")
                .translation(T + "voxysc.cloudsBehindLodTerrain")
                .define("cloudsBehindLodTerrain", true);
        // Stored under the key cloudsBehindLodWithShaders, default true, read through
        // voxySimpleCloudsBehindLodShaders.
        VOXY_SC_BEHIND_LOD_SHADERS = b
                .comment("Under an Iris shaderpack, render Simple Clouds BEHIND Voxy's LOD terrain. Shaderpacks that shade",
                        "the LOD themselves (Complementary, ...) keep it out of the depth buffer the clouds are tested",
                        "against, so the cloud layer draws straight over distant LOD mountains. With this on, the LOD depth",
                        "is added to that buffer right before the clouds are drawn - after the shaderpack has finished the",
                        "frame, so the pack's own LOD shadows, ambient occlusion and fog are left alone. Turn off to let",
                        "clouds draw over LOD instead. Requires Iris and Simple Clouds; does nothing without both.")
                .translation(T + "voxysc.cloudsBehindLodWithShaders")
                .define("cloudsBehindLodWithShaders", true);
        // The stored key cloudFogFollowsCloudDistance differs from the translation suffix
        // cloudFogFollowsClouds. Saved files match on the key, so renaming the key would drop a
        // player's saved choice back to the default even though the label stays the same.
        VOXY_SC_FOG_FOLLOWS_CLOUDS = b
                .comment("Fog the clouds over the CLOUD render distance instead of the terrain's. Simple Clouds fogs its",
                        "clouds with the ordinary shader fog, which is tuned for terrain - and terrain fog is set to close",
                        "at Voxy's LOD data edge, far nearer than the distance clouds are drawn over. Every cloud past that",
                        "point is then clamped to fully fogged and the sky flattens into a sheet of fog colour. With this",
                        "on, the fog is stretched to the cloud distance just for the cloud pass (same curve, same colour,",
                        "just spread over the range the clouds actually occupy) and restored straight after, so terrain and",
                        "sky are untouched. Only ever pushes the fog outward - if clouds already sit inside the terrain fog",
                        "nothing changes.")
                .translation(T + "voxysc.cloudFogFollowsClouds")
                .define("cloudFogFollowsCloudDistance", true);
        // The range of 10 to 200 is narrower at the top than cloudRenderPercent's 400. The setter
        // clamps to the same 10 to 200, and the default comes from the shared constant.
        VOXY_SC_FOG_PERCENT = b
                .comment("How far out the cloud fog closes, as a percent of the cloud render distance. 100 = a cloud on the",
                        "far horizon is fully fogged, exactly as terrain is at the terrain horizon. Lower brings the fog in",
                        "so distant clouds fade sooner; higher keeps far clouds clearer.")
                .translation(T + "voxysc.cloudFogPercent")
                .defineInRange("cloudFogPercent", VOXY_SC_FOG_PERCENT_DEFAULT, 10, 200);
        // Closes voxy_simpleclouds. Without it, the next section would nest inside it and every
        // path below would change.
        b.pop();

        // Opens voxy_betterclouds. Its keys reuse the Simple Clouds key names and are kept apart
        // only by this section name.
        b.comment("Voxy x Better Clouds compatibility")
                .translation(T + "section.voxybc")
                .push("voxy_betterclouds");
        // Default true, read through voxyBetterCloudsMatchDistance with the || form.
        VOXY_BC_MATCH_DISTANCE = b
                .comment("Extend Better Clouds' clouds out to Voxy's LOD terrain.",
                        "Better Clouds sizes its whole cloud volume from the VANILLA render distance, so its clouds stop at",
                        "the vanilla horizon while Voxy's LOD carries on for thousands of blocks behind them - distant",
                        "mountains standing under bare sky, with a hard rim where the cloudscape ends. Cloud fog follows",
                        "automatically, because Better Clouds derives that from the same number.")
                .translation(T + "voxybc.matchRenderDistance")
                .define("matchRenderDistance", true);
        // Same 10 to 400 range as the Simple Clouds percent, with a named default constant shared
        // with the getter.
        VOXY_BC_RENDER_PERCENT = b
                .comment("When matching is on, render clouds out to this percent of Voxy's LOD EDGE (where LOD terrain",
                        "actually runs out), not of its render distance - clouds past the last terrain are paid for and seen",
                        "by nobody. 100 = clouds reach exactly as far as terrain does; 50 = clouds end halfway out.",
                        "This can only push the distance OUT: if you have already tuned Better Clouds' own 'distance' slider",
                        "past Voxy's LOD, your value is kept.")
                .translation(T + "voxybc.cloudRenderPercent")
                .defineInRange("cloudRenderPercent", VOXY_BC_RENDER_PERCENT_DEFAULT, 10, 400);
        // Unlike the Simple Clouds cap, this one defaults to 4096, the constant that
        // voxyBetterCloudsMaxBlocks also returns before load, so the cap is active unless it is
        // set to 0.
        VOXY_BC_MAX_BLOCKS = b
                .comment("Hard cap on the matched cloud distance, in blocks (applied AFTER the percent above). 0 = no cap.",
                        "Better Clouds fills a SQUARE grid of cloud chunks out to this radius, so cost grows with the square",
                        "of the distance: Voxy's default 16 sections (8192 blocks) is about seven times the cloud volume of a",
                        "3072-block LOD. The default keeps clouds far but not absurd. Raise it if you run a big LOD and have",
                        "GPU headroom; lower it for frames.")
                .translation(T + "voxybc.cloudRenderDistanceMaxBlocks")
                .defineInRange("cloudRenderDistanceMaxBlocks", VOXY_BC_MAX_BLOCKS_DEFAULT, 0, 16384);
        // Closes voxy_betterclouds before the multi-layer section opens.
        b.pop();

        // Opens betterclouds_layers, which stays open until after the nested custom section has
        // been closed.
        b.comment("Better Clouds multi-layer sky")
                .translation(T + "section.bcl")
                .push("betterclouds_layers");
        // Default true, read through betterCloudsLayersEnabled, which also returns true before
        // load.
        BCL_ENABLED = b
                .comment("Draw extra cloud decks above and below the one Better Clouds already draws, so the sky has real",
                        "depth instead of being a single sheet. Each extra deck is a full renderer of its own with its",
                        "own cloud shape, height and drift speed. Off restores stock Better Clouds exactly.")
                .translation(T + "bcl.enabled")
                .define("enabled", true);
        // The default here and the fallback in betterCloudsSkyPreset are both LAYERED_DEPTH,
        // written separately rather than tied by a constant.
        BCL_SKY_PRESET = b
                .comment("Which ready-made sky arrangement to use. These only describe the EXTRA decks - the main cloud",
                        "layer stays exactly as you set it in Better Clouds' own options, so pick your base clouds there",
                        "and pick what sits around them here.",
                        "  LAYERED_DEPTH    - the same clouds you already have, higher up and more spread out. Safest",
                        "                     and the most natural: the extra decks use the main layer's cloud size, so",
                        "                     they cannot look out of place - only how loosely they sit differs.",
                        "  HIGH_CIRRUS      - one deck of torn cirrus above the main one.",
                        "  WISPS            - faint feathering high up. The subtlest, and the cheapest.",
                        "  MACKEREL_SKY     - rippled altocumulus with fine wisps above it.",
                        "  TOWERING_SUMMER  - scattered puffs just above, cirrus far overhead. A bright summer sky.",
                        "  STORM_FRONT      - a ragged anvil lid with fog banks rolling underneath.",
                        "  OVERCAST_LAYERS  - a flat grey ceiling close overhead with heavier masses above it.",
                        "  ARCTIC           - a thin uniform pall under feathery streaks. Cold and flat.",
                        "  ALIEN_SKY        - terraced stacks below vast drifting landmasses. Not a real sky.",
                        "  DOUBLE_CUMULUS   - two levels of cumulus, small below and piled above.",
                        "  TROPICAL         - tall build-ups at mid height under a high veil.",
                        "  LOW_FOG          - one soft bank below the main deck. Good over water, and nearly free.",
                        "  DEEP_STACK       - two more decks at full density and distance. The best look and by far the",
                        "                     most expensive: roughly triple the cloud cost of stock.",
                        "  CUSTOM           - use the hand-set values in the custom section below.",
                        "Cloud shapes come from Better Clouds' noise presets; an arrangement that names one you don't have",
                        "installed just falls back to your base deck's shape for that layer.")
                .translation(T + "bcl.skyArrangement")
                .defineEnum("skyArrangement", SkyPreset.LAYERED_DEPTH);
        // Range 1 to 3 with default 2. betterCloudsLayerCount falls back to the literal 2 and its
        // setter clamps with the literals 1 and 3, so all three places have to change together.
        BCL_LAYER_COUNT = b
                .comment("Total cloud layers, counting the one Better Clouds draws. 1 = no extra decks (stock), 2 = one",
                        "extra, 3 = two extra. Arrangements that only define one extra deck stop at 2 whatever this says.",
                        "Cost grows with the SQUARE of a deck's render distance, so a third full-fat deck is real money;",
                        "the flat high veils the arrangements use for their top layer are close to free.")
                .translation(T + "bcl.layerCount")
                .defineInRange("layerCount", 2, 1, 3);
        // Range 10 to 150 around the shared default of 100. The setter clamps to the same bounds.
        BCL_DENSITY = b
                .comment("How TALL the clouds on the EXTRA decks are, as a percent of the main layer's cloud height. The",
                        "main layer is never touched.",
                        "100 = the same clouds as your main layer, which is what makes an extra deck read as more of your",
                        "own sky rather than a different mod's; lower flattens the deck into something lighter overhead.",
                        "Height is the safe axis to thin a deck on: a deck's clouds hold together horizontally, so",
                        "flattening one can never break it into scattered squares the way raising sparsity does.")
                .translation(T + "bcl.extraLayerDensity")
                .defineInRange("extraLayerDensityPercent", BCL_DENSITY_DEFAULT, 10, 150);
        // Range 20 to 200, default 100, clamped identically by setBetterCloudsCloudSize.
        BCL_CLOUD_SIZE = b
                .comment("Size of each individual cloud on the EXTRA decks, as a percent of the main layer's.",
                        "100 = clouds the same size as the ones below them. Lower makes the sky out of more, smaller",
                        "pieces.",
                        "It stops shrinking once the clouds would come apart: Better Clouds builds a cloud out of",
                        "overlapping cubes, so below about two and a half times the cell spacing there is no cloud left,",
                        "only the cubes. If you want genuinely small clouds, lower the coarseness dial below as well so",
                        "the grid comes in with them - that costs frames, which is why it is not done for you.")
                .translation(T + "bcl.cloudSize")
                .defineInRange("cloudSizePercent", BCL_CLOUD_SIZE_DEFAULT, 20, 200);
        // Range 50 to 400. By the same square rule the text gives for 200, going below the default
        // to 50 means (100 / 50)^2 = 4 times the cells.
        BCL_CLOUD_GAP = b
                .comment("How coarse the cloud grid is on the EXTRA decks, as a percent of the main layer's cell spacing.",
                        "This is the performance dial, and by a wide margin the strongest one here: the number of cells",
                        "in a deck is its distance divided by this, squared, so 200 is a quarter of the work and 400 is a",
                        "sixteenth.",
                        "It does not open up the sky, whatever it looks like it should do. Cloud shapes are sampled in",
                        "world coordinates, so a coarser grid draws the SAME clouds in the same places out of fewer,",
                        "bigger cubes - blockier and cheaper, not sparser. For sky between the clouds use the separation",
                        "dial below.")
                .translation(T + "bcl.cloudGap")
                .defineInRange("cloudGapPercent", BCL_CLOUD_GAP_DEFAULT, 50, 400);
        // The minimum and the default are the same constant, so the range is 100 to 150 and the
        // option can only widen the gaps, never narrow them below stock.
        BCL_CLOUD_SEPARATION = b
                .comment("How far apart the clouds on the EXTRA decks sit, as a percent.",
                        "100 = clouds exactly the size of your main layer's, packed the same way. Raising it trims the",
                        "edge off every cloud, so each one gets a little smaller and the lanes of open sky between them",
                        "get wider - the same silhouettes, more blue around them.",
                        "This is the only dial here that actually shows more sky, and it is free: cloud width is a shader",
                        "value, so it costs no extra cells, no worker time and no memory. It cannot punch holes through a",
                        "cloud the way sparsity does, and it stops on its own at the point where the clouds would start",
                        "coming apart into cubes, so the top of the range is safe even on a coarse grid.",
                        "How much of the sky is cloud in the first place is set by the noise preset in Better Clouds' own",
                        "options - a thinner preset there is the big lever, this is the fine one.")
                .translation(T + "bcl.cloudSeparation")
                .defineInRange("cloudSeparationPercent", BCL_CLOUD_SEPARATION_DEFAULT, BCL_CLOUD_SEPARATION_DEFAULT, 150);
        // Nested inside betterclouds_layers, so these keys live under betterclouds_layers.custom.
        // Their values are read only through betterCloudsCustomLayers.
        b.comment("Hand-set decks, used only when skyArrangement = CUSTOM")
                .translation(T + "section.bclcustom")
                .push("custom");
        // Default cirrus_veil. An empty value is accepted, and customLayer passes it on as an
        // empty key after trimming.
        BCL_C2_NOISE = b
                .comment("Cloud shape for the second layer: the 'key' of one of Better Clouds' noise presets, e.g.",
                        "cirrus_veil, stratus_deck, towering_cumulus, fog_bank, sky_islands. Empty = same shape as the",
                        "main layer.")
                .translation(T + "bcl.layer2NoisePreset")
                .define("layer2NoisePreset", "cirrus_veil");
        // Integer offset in blocks, range -256 to 512, default 112; negative values are within the
        // range.
        BCL_C2_HEIGHT = b
                .comment("How far above the main cloud layer this deck sits, in blocks. Negative puts it below.")
                .translation(T + "bcl.layer2HeightOffset")
                .defineInRange("layer2HeightOffset", 112, -256, 512);
        // Range 0.5 to 64.0, default 6.0; customLayer passes it on as a float.
        BCL_C2_SPACING = b
                .comment("Distance between cloud cells. This is the main cost dial: the number of cells is the render",
                        "distance divided by this, squared. Wider is coarser and much cheaper - but cells are only as",
                        "wide as the main layer's cloud size, so pushing this far past that leaves them not touching.")
                .translation(T + "bcl.layer2Spacing")
                .defineInRange("layer2Spacing", 6.0, 0.5, 64.0);
        // The upper bound of 0.99 means a deck can never be set fully empty. The default is 0.0
        // here and 0.05 on the third deck.
        BCL_C2_SPARSITY = b
                .comment("Fraction of cells left empty, 0-1. KEEP THIS LOW. It is tempting as a thinning dial, but a deck",
                        "only reads as cloud while its cells still overlap; empty half of them and what is left is a",
                        "scatter of isolated squares hanging in the sky - especially obvious on a flat deck (cloud height",
                        "0). Thin a deck with wider spacing and a broader noise scale instead.")
                .translation(T + "bcl.layer2Sparsity")
                .defineInRange("layer2Sparsity", 0.0, 0.0, 0.99);
        // 0.0 is both this range's minimum and the value customLayer treats as flat, because it
        // tests cloudHeight <= 0.0.
        BCL_C2_CLOUD_HEIGHT = b
                .comment("Cloud height for this deck. 0 is special: Better Clouds then draws flat 4-vertex clouds instead",
                        "of 36-vertex boxes, which is what makes a high veil almost free. Anything above 0 gives the deck",
                        "real volume and real cost.")
                .translation(T + "bcl.layer2CloudHeight")
                .defineInRange("layer2CloudHeight", 12.0, 0.0, 128.0);
        // Third-deck noise key, default stratus_deck, trimmed the same way in customLayer.
        BCL_C3_NOISE = b
                .comment("Cloud shape for the third layer. Empty = same shape as the main layer.")
                .translation(T + "bcl.layer3NoisePreset")
                .define("layer3NoisePreset", "stratus_deck");
        // Default 40, with the same -256 to 512 range as the second deck's offset.
        BCL_C3_HEIGHT = b
                .comment("How far above the main cloud layer the third deck sits, in blocks. Negative puts it below.")
                .translation(T + "bcl.layer3HeightOffset")
                .defineInRange("layer3HeightOffset", 40, -256, 512);
        // Same 0.5 to 64.0 range and 6.0 default as the second deck's spacing.
        BCL_C3_SPACING = b
                .comment("Distance between cloud cells on the third deck.")
                .translation(T + "bcl.layer3Spacing")
                .defineInRange("layer3Spacing", 6.0, 0.5, 64.0);
        // Default 0.05, so unlike the second deck this one starts with a few empty cells.
        BCL_C3_SPARSITY = b
                .comment("Fraction of cells left empty on the third deck, 0-1. Keep it low, for the reason above.")
                .translation(T + "bcl.layer3Sparsity")
                .defineInRange("layer3Sparsity", 0.05, 0.0, 0.99);
        // The default of 10.0 is above 0, so the third deck is volumetric unless this is set to
        // exactly 0.
        BCL_C3_CLOUD_HEIGHT = b
                .comment("Cloud height for the third deck. 0 uses the cheap flat mesh.")
                .translation(T + "bcl.layer3CloudHeight")
                .defineInRange("layer3CloudHeight", 10.0, 0.0, 128.0);
        // Closes custom.
        b.pop();
        // Closes betterclouds_layers. Two pops are needed because custom was pushed inside it.
        b.pop();

        // Opens voxy_lod, which holds only the edge overlap value.
        b.comment("Voxy LOD transition smoothing")
                .translation(T + "section.voxylod")
                .push("voxy_lod");
        // Range 0 to 256, default 8. voxyLodEdgeOverlapBlocks falls back to a literal 8 rather
        // than a constant, and setVoxyLodEdgeOverlapBlocks clamps to the same 0 to 256.
        VOXY_LOD_OVERLAP_BLOCKS = b
                .comment("Aligns Voxy's LOD-cull edge with where vanilla actually stops rendering, to remove the ring of",
                        "missing chunks (void) at the render-distance edge. Voxy masks LOD by a chunk's NEAREST CORNER",
                        "while Sodium renders by ~chunk CENTRE, a ~half-chunk (8-block) mismatch that leaves a void. This",
                        "pulls Voxy's cull radius inward by this many blocks. ~8 is the sweet spot for most render",
                        "distances: too low still shows the void; too high (~16+) makes LOD overlap INTO the vanilla edge",
                        "and you see a border/seam (worst through water). Nudge by 2-4 if your render distance shows either.",
                        "0 = off (Voxy default void).")
                .translation(T + "voxylod.lodEdgeOverlapBlocks")
                .defineInRange("lodEdgeOverlapBlocks", 8, 0, 256);
        b.pop();

        // Opens voxy_lod_detail, which groups the pressure flag, the ceiling, two buffer sizes and
        // the log flag.
        b.comment("Voxy LOD detail")
                .translation(T + "section.voxyloddetail")
                .push("voxy_lod_detail");
        // Default true, read through voxyLodDetailStabilisePressure with the || form.
        VOXY_LD_STABILISE_PRESSURE = b
                .comment("Stop Voxy leaving distant terrain coarser than it needs to be. Voxy decides how much LOD",
                        "detail it can afford from how full its geometry buffer is, and nudges a multiplier every",
                        "frame: above 95% full it coarsens the LOD by 0.4% per frame (up to 4x coarser), below 90% it",
                        "gives 0.05% per frame back, and between 90% and 95% it does NOTHING. So the multiplier rises",
                        "eight times faster than it falls, and any buffer sitting in that 90-95% band keeps whatever",
                        "coarsening it has picked up indefinitely. Voxy's own cleaner holds the buffer at about 87.5%",
                        "full, right at the edge of the frozen band - so every brief spike above 95% ratchets the LOD",
                        "down quickly and the recovery is slow, partial, or never comes. That is the 'some chunks are",
                        "permanently blocky while everything else looks fine' symptom.",
                        "With this on, WHEN Voxy starts coarsening is untouched (still 95% - if the buffer really is",
                        "full, coarsening is the right answer). Only the recovery changes: the frozen band is closed,",
                        "and detail is given back at exactly the rate it was taken. Voxy then settles on the finest LOD",
                        "that actually fits instead of overshooting past it. The memory limit itself is enforced by",
                        "Voxy's node cleaner, which this does not touch, so this cannot make Voxy use more VRAM.",
                        "You can watch the number this controls on the F3 screen: 'LOD detail pressure: N.NNx coarser'.")
                .translation(T + "voxyloddetail.stabiliseDetailPressure")
                .define("stabiliseDetailPressure", true);
        // Range 100 to 1600. The stored number is the multiplier times 100, so 400 means 4 and, by
        // the square-root rule in the text, 2x coarser, while 100 means 1 and no coarsening.
        VOXY_LD_PRESSURE_CEILING = b
                .comment("How far Voxy is allowed to coarsen the LOD when its geometry buffer fills, as a percent.",
                        "This is the multiplier itself, not the visible coarseness: the LOD ends up the SQUARE ROOT of",
                        "it coarser, so 1600 = 4x coarser (Voxy's own limit), 400 = 2x, 100 = never coarsen at all.",
                        "Lowering it does not create memory - it just moves the work to Voxy's node cleaner, which then",
                        "evicts and rebuilds more meshes to stay inside the same buffer. That trades frame-time and",
                        "some LOD pop-in for detail. Try 400 if distant terrain is blockier than you can stand and you",
                        "have frames to spare; leave it at 1600 to keep Voxy's own behaviour. If you find yourself",
                        "wanting this low, the real fix is a bigger geometry buffer - see the two options below.",
                        "Only does anything while the option above is on.")
                .translation(T + "voxyloddetail.detailPressureCeiling")
                .defineInRange("detailPressureCeilingPercent", VOXY_LD_PRESSURE_CEILING_DEFAULT, 100, 1600);
        // Range 256 to 6144 MB with 1536 as the default. The setter clamps to the same bounds, so
        // 128 stores 256.
        VOXY_LD_GEOMETRY_HEADROOM_MB = b
                .comment("How much free VRAM Voxy holds back when it sizes its LOD geometry buffer, in MB. Voxy takes",
                        "'free VRAM minus 1536 MB' (never below 512 MB) and logs 'Low free VRAM (Nmb): limiting Voxy",
                        "geometry buffer to Mmb, LOD detail will be reduced' when that bites. 1536 is Voxy's own",
                        "reserve, so leaving this alone changes nothing.",
                        "That buffer is the entire LOD detail budget - it is what the fullness above is measured",
                        "against - so on a card where a shaderpack and a big pack have already taken most of the VRAM,",
                        "this reserve is the single number deciding how much distant detail you get. Lowering it hands",
                        "the difference to the LOD.",
                        "THIS ONE CAN BITE. Everything else here only changes how Voxy spends a budget it already has;",
                        "this changes the budget. The buffer is sparse on NVIDIA so it is not all committed up front,",
                        "but as the LOD fills it the memory is really taken, and a buffer bigger than the VRAM actually",
                        "free will push the driver into system memory (stutter) or fail outright. Move it in 256 MB",
                        "steps, watch 'UC/GC' on the F3 screen (used/capacity MB) or turn the diagnostic line on below,",
                        "and stop while there is still real headroom. Raising it above 1536 is the safe direction.")
                .translation(T + "voxyloddetail.geometryHeadroomMB")
                .defineInRange("geometryBufferHeadroomMB", VOXY_LD_GEOMETRY_HEADROOM_MB_DEFAULT, 256, 6144);
        // The default is the literal 0, repeated as voxyLodDetailGeometryBufferMinMB's fallback;
        // the range is 0 to 8192.
        VOXY_LD_GEOMETRY_MIN_MB = b
                .comment("Never let the LOD geometry buffer be sized below this, in MB. 0 = off (Voxy decides alone).",
                        "Voxy reads free VRAM ONCE, in its constructor, and rebuilds that constructor on every",
                        "allChanged(): a resource reload, a dimension change, or a press of F3+A. Free VRAM moves",
                        "around as a session goes on, so the same world can end up with a buffer three times smaller",
                        "after a reload than it had at launch, purely from when the reading was taken - and the smaller",
                        "it is, the harder Voxy clamps the LOD down. A floor stops the bad rolls.",
                        "Set it from what you actually see: read the capacity off the F3 'UC/GC' line (or the",
                        "diagnostic below) across a few reloads and pick a value your card sustains. Same warning as",
                        "the headroom option above - this can hand Voxy memory that is not there. Applies after Voxy's",
                        "own sizing, and Voxy's -Dvoxy.geometryBufferSizeOverrideMB JVM flag still wins over both.")
                .translation(T + "voxyloddetail.geometryMinMB")
                .defineInRange("geometryBufferMinMB", 0, 0, 8192);
        // Default false, so voxyLodDetailLogDiagnostics uses the && form and stays false before
        // load.
        VOXY_LD_LOG_DIAGNOSTICS = b
                .comment("Write Voxy's LOD detail pressure and geometry buffer use to the log every 30 seconds. Voxy",
                        "shows both on the F3 screen already, but nothing reaches latest.log, so after a session where",
                        "distant terrain looked bad there is no record of whether it was memory-limited and no number",
                        "to tune the options above against. Off by default; it is one line per half minute.")
                .translation(T + "voxyloddetail.logDiagnostics")
                .define("logDetailDiagnostics", false);
        // Closes voxy_lod_detail.
        b.pop();

        // Opens voxy_lod_light, which has a single boolean.
        b.comment("Voxy LOD lighting")
                .translation(T + "section.voxylodlight")
                .push("voxy_lod_light");
        // Default true. This option has a getter but no setter in this class.
        VOXY_LOD_MIP_BRIGHTEST_LIGHT = b
                .comment("Fixes the random dark 2x2 (and 4x4, 8x8) patches on Voxy's LOD terrain, most visible on",
                        "tree canopies and other non-solid blocks. When Voxy merges 2x2x2 blocks into one bigger LOD",
                        "voxel it keeps the light of whichever single block it picked - sometimes an interior, unlit",
                        "one - so a face that is brightly lit up close renders almost black in the LOD. With this on,",
                        "the merged voxel keeps the BRIGHTEST light of the blocks it replaced instead (Voxy's own",
                        "source carries a TODO asking for exactly this). Applies as chunks are scanned into the LOD -",
                        "already-stored LOD data only updates when its chunks next load or change.")
                .translation(T + "voxylodlight.mipKeepsBrightestLight")
                .define("mipKeepsBrightestLight", true);
        b.pop();

        // Opens voxy_lod_plants. Its three values are the ones read with try/catch instead of an
        // isLoaded check.
        b.comment("Voxy LOD plants")
                .translation(T + "section.voxylodplants")
                .push("voxy_lod_plants");
        // Default true, which is also what voxyLodPlantsInLod returns from its catch branch.
        VOXY_LOD_PLANTS_IN_LOD = b
                .comment("Keep grass, flowers, crops and other thin foliage on Voxy's distant LOD terrain, so fields",
                        "don't turn into bare ground past the render distance. When Voxy merges 2x2x2 blocks into one",
                        "bigger LOD voxel it keeps whichever block blocks the most light, and a plant blocks none - so",
                        "the ground it is standing on always wins and the plant is thrown away. With this on, a merged",
                        "cell that is solid ground on the bottom and nothing but foliage on top keeps the foliage.",
                        "Applies as chunks are scanned into the LOD - already-stored LOD data only updates when its",
                        "chunks next load or change.")
                .translation(T + "voxylodplants.renderPlantsInLod")
                .define("renderPlantsInLod", true);
        // Uses the private VOXY_LOD_PLANTS_MAX_LEVEL_DEFAULT, so the define's default and the
        // getter's catch branch cannot drift apart.
        VOXY_LOD_PLANTS_MAX_LEVEL = b
                .comment("How far out plants are kept, as Voxy's LOD level. Each level doubles the voxel size, and a kept",
                        "plant fills its whole voxel: 1 = 2-block voxels (the nearest LOD band, roughly tall-grass",
                        "scale), 2 = 4-block, 3 = 8-block, 4 = 16-block. Higher reaches further but the vegetation layer",
                        "gets thicker and the solid ground under it sits one voxel lower, so at 3-4 distant fields read",
                        "as a see-through green slab over sunken terrain. 1 is the safe setting; raise it a level at a",
                        "time if the far field still looks bare.")
                .translation(T + "voxylodplants.maxLodLevel")
                .defineInRange("maxLodLevel", VOXY_LOD_PLANTS_MAX_LEVEL_DEFAULT, 1, 4);
        // Uses the private VOXY_LOD_PLANTS_MIN_PER_CELL_DEFAULT. The range tops out at 4, the cell
        // count the text gives for the top half of a merged cell.
        VOXY_LOD_PLANTS_MIN_PER_CELL = b
                .comment("How densely planted a merged cell must be before its plants are kept, out of the 4 blocks in the",
                        "top half of the cell. 1 = a single blade greens the whole cell (most plants visible, but an",
                        "isolated flower leaves a small dip in the ground where its cell sits one voxel lower); 2-3 is a",
                        "middle ground; 4 = only fully planted cells, so meadows and crop fields show and scattered",
                        "decoration is left alone. Raise this if distant terrain looks pockmarked.")
                .translation(T + "voxylodplants.minPlantsPerCell")
                .defineInRange("minPlantsPerCell", VOXY_LOD_PLANTS_MIN_PER_CELL_DEFAULT, 1, 4);
        // Closes voxy_lod_plants.
        b.pop();

        b.comment("Voxy x LittleTiles LOD")
                .translation(T + "section.voxylt")
                .push("voxy_littletiles");
        // Default true, read with the || form through voxyLittleTilesInLod.
        VOXY_LT_IN_LOD = b
                .comment("Render LittleTiles blocks in Voxy's distant LOD terrain. Voxy bakes each LittleTiles block into",
                        "the LOD as ONE FULL voxel of its biggest tile's material. Turn off to leave LittleTiles out of",
                        "the LOD entirely (they still render normally inside the vanilla render distance). Applies as",
                        "chunks are scanned into the LOD - already-baked LOD data only updates when its chunks are next",
                        "loaded/changed.")
                .translation(T + "voxylt.renderInLod")
                .define("renderInLod", true);
        // Range 0 to 100 with default 0. The getter falls back to the same constant, and the
        // setter clamps to the same bounds.
        VOXY_LT_MIN_FILL_PERCENT = b
                .comment("Only bake a LittleTiles block into the LOD if its tiles fill at least this percent of the block's",
                        "volume. Because any included block becomes a FULL voxel at distance, sparse decorations (cables,",
                        "trims, thin poles) otherwise bloat into solid blocks in the LOD. 0 = bake every LittleTiles block",
                        "(Voxy's default behaviour); ~10-25 keeps substantial builds while dropping thin decor; 100 = only",
                        "completely filled blocks.")
                .translation(T + "voxylt.minFillPercent")
                .defineInRange("minFillPercent", VOXY_LT_MIN_FILL_DEFAULT, 0, 100);
        b.pop();

        // Opens voxy_bigwater, which has a single boolean.
        b.comment("Voxy x Big Water compatibility")
                .translation(T + "section.voxybw")
                .push("voxy_bigwater");
        // Default true, read through voxyBigWaterMatchScale with the || form.
        VOXY_BW_MATCH_SCALE = b
                .comment("Bake Voxy's LOD fluids at Big Water's texture scale, so water doesn't change texture where the",
                        "LOD takes over. Big Water spreads one fluid texture across an NxN block area, but it only does",
                        "that inside Sodium's chunk mesher. Voxy bakes its LOD models through vanilla's fluid renderer",
                        "instead, which Big Water never touches - so the LOD keeps vanilla's one-texture-per-block mapping",
                        "and distant water carries N times finer detail than the water in front of it, right at the seam",
                        "where it shows most. With this on, the bake uses Big Water's sprite and scale as well.",
                        "A LOD model is baked per BLOCK STATE, so it gets one fixed slice of the texture (the one Big Water",
                        "draws at world 0,0) rather than the NxN variation the near chunks have - the scale matches, the",
                        "per-block variation can't. LOD is drawn from mips of those bakes, so past the handoff what shows",
                        "is the texture's density and average colour, and both then agree.",
                        "Applies as block states are first baked - already-baked LOD models keep the old scale until Voxy's",
                        "model cache is rebuilt. Does nothing while Big Water is idle (no pack active and its scale at 1).")
                .translation(T + "voxybw.matchFluidTextureScale")
                .define("matchFluidTextureScale", true);
        b.pop();

        // Opens voxy_atmospherics: one flag, one percent and one colour flag.
        b.comment("Voxy x Atmospherics compatibility")
                .translation(T + "section.voxyatmo")
                .push("voxy_atmospherics");
        // Default true, read through voxyAtmosphericsMatchFogDistance.
        VOXY_ATMO_MATCH_FOG = b
                .comment("Move Atmospherics' fog end out to Voxy's LOD horizon instead of letting it close inside the",
                        "vanilla render distance. Atmospherics fogs to full opacity at a fixed block distance (150 by",
                        "default), but Voxy's LOD terrain renders with no fog at all - so distant LOD stays crisp and fully",
                        "lit right behind a wall of fog. Pushing the end out leaves the fog near zero where the unfogged",
                        "LOD takes over, which is what that handoff needs to blend. Atmospherics' own fog START is left",
                        "alone, so fog still builds from near the camera. Off = use Atmospherics' distances unchanged.")
                .translation(T + "voxyatmo.matchFogDistance")
                .define("matchFogDistance", true);
        // Range 10 to 200, default 75. With the text's 1536-block edge, 75 percent closes the fog
        // at 1152 blocks, 100 percent at 1536 and 200 percent at 3072.
        VOXY_ATMO_FOG_PERCENT = b
                .comment("Where the fog closes, as a percent of the LOD EDGE - where terrain actually runs out (the distant-",
                        "gen radius, ~1536 blocks by default), NOT the render distance. 100 = fog solid exactly at the",
                        "edge: the normal chunks, the seam and the LOD all sit on one continuous curve that hides the world",
                        "edge with no kink at the handoff. Lower closes the fog before the edge - denser fog on the normal",
                        "chunks and a smoother seam, trading away some visible LOD. The fog is linear, so this really sets",
                        "how much haze the near view carries: 100 is the lightest that still covers the edge, 60-70 gives",
                        "obvious near fog. Never pulls the fog closer than Atmospherics asked for.")
                .translation(T + "voxyatmo.fogDistancePercent")
                .defineInRange("fogDistancePercent", VOXY_ATMO_FOG_PERCENT_DEFAULT, 10, 200);
        // Default true, read through voxyAtmosphericsFogColourFromSky with the || form.
        VOXY_ATMO_FOG_COLOUR_FROM_SKY = b
                .comment("Use Atmospherics' SKY colour for the fog as well, instead of its separate fog colour. Terrain",
                        "that has fully faded out is exactly the fog colour, so it only really disappears if the sky",
                        "behind it is that colour too - vanilla derives its fog colour from the sky and Better Fog",
                        "repaints the sky to match its fog, which is why neither ever shows a hard rim where terrain runs",
                        "out. Atmospherics sets fog colour and sky colour independently, so when they differ the far edge",
                        "of Voxy's LOD reads as a disc of fog colour cut out of a different sky, and adding more fog only",
                        "makes that disc more solid.",
                        "This recolours the fog everywhere - near ring and LOD alike - so they cannot disagree. Doing it",
                        "for the distant terrain only would swap the rim at the horizon for a colour break at the",
                        "render-distance handoff, which is worse and more obvious. Where a biome already has both colours",
                        "set the same (Atmospherics' defaults do) this changes nothing.")
                .translation(T + "voxyatmo.fogColourFromSky")
                .define("fogColourFromSky", true);
        b.pop();

        // Opens betterfog_atmospherics, which holds two independent ownership flags.
        b.comment("Better Fog x Atmospherics compatibility")
                .translation(T + "section.bfatmo")
                .push("betterfog_atmospherics");
        // Default true; atmosphericsOwnsFogColour returns true before load as well.
        BF_ATMO_OWNS_FOG_COLOUR = b
                .comment("Let Atmospherics own the fog COLOUR and stop Better Fog from writing it. Both mods set the fog",
                        "colour - Better Fog from the ComputeFogColor event and again during its render-stage tick,",
                        "Atmospherics from its own per-biome settings - so whichever lands last wins and you get a colour",
                        "neither mod configured. With this on, Atmospherics' per-biome colours apply cleanly and Better Fog",
                        "still controls the fog's distance, density and shape. Off = both mods write the colour (Better",
                        "Fog's own behaviour). Only does anything when BOTH mods are installed.")
                .translation(T + "bfatmo.atmosphericsOwnsFogColour")
                .define("atmosphericsOwnsFogColour", true);
        // Default true; betterFogOwnsFogDistance returns true before load as well.
        BF_ATMO_BF_OWNS_DISTANCE = b
                .comment("Let Better Fog own the fog's DISTANCE and stop Atmospherics from setting it. Pairs with the",
                        "option above to split the job down the middle: Better Fog drives everything distance-shaped -",
                        "where the fog starts and closes, its density curve and shape, its cave/void/water/lava handling -",
                        "and Atmospherics drives the colour. Each mod does the half it is better at instead of the two",
                        "overwriting each other's uniforms.",
                        "Without this, Atmospherics wins the distance purely by ordering: Better Fog sets its distances",
                        "from the RenderFog event fired inside FogRenderer.setupFog, and Atmospherics writes its own from",
                        "an injection at that same method's tail, which runs afterwards. Off = Atmospherics sets the fog",
                        "distance as well (and wins). Only does anything when BOTH mods are installed.")
                .translation(T + "bfatmo.betterFogOwnsFogDistance")
                .define("betterFogOwnsFogDistance", true);
        // Closes betterfog_atmospherics.
        b.pop();

        // Opens voxy_lod_fog: an on flag, a strength percent and an edge-fade flag.
        b.comment("Voxy LOD fog")
                .translation(T + "section.voxylodfog")
                .push("voxy_lod_fog");
        // Default true, read through voxyLodFogEnabled with the || form.
        VOXY_LOD_FOG = b
                .comment("Render fog on Voxy's LOD terrain. Voxy's LOD is drawn unfogged - its blit shader has a fog step,",
                        "but Voxy hands it an all-zero fog colour, so the step never runs. That is why fog from ANY mod",
                        "(vanilla, Atmospherics, Better Fog) stops at the vanilla render distance and the LOD behind it",
                        "stays crisp and fully lit. With this on, the LOD is fogged by whatever fog the game is currently",
                        "using, so distant terrain recedes into it properly. Requires Voxy's own 'use environmental fog'",
                        "option to be on (it is by default) - the uniforms this fills in only exist when it is.")
                .translation(T + "voxylodfog.renderFogOnLod")
                .define("renderFogOnLod", true);
        // Range 0 to 100, so unlike most percents here 0 is allowed. The default constant is
        // shared with voxyLodFogStrength.
        VOXY_LOD_FOG_STRENGTH = b
                .comment("How strongly the fog tints LOD terrain, as a percent. 100 = the same fog the vanilla terrain in",
                        "front of it gets, so the two match seamlessly; lower keeps distant LOD clearer than the fog says",
                        "it should be, which trades a little realism for seeing further. Pair with the fog-distance",
                        "options above: those decide WHERE the fog closes, this decides how opaque it gets on the LOD.")
                .translation(T + "voxylodfog.fogStrength")
                .defineInRange("fogStrength", VOXY_LOD_FOG_STRENGTH_DEFAULT, 0, 100);
        // Default false, so voxyLodFogFadeAtEdge uses the && form and stays false before load.
        VOXY_LOD_FOG_FADE_EDGE = b
                .comment("Give the LOD its OWN fog curve that closes at the world edge, instead of reusing the same curve as",
                        "the normal chunks. OFF by default, and usually best left off. The idea was to let the near view",
                        "stay clear while still fogging the far LOD edge, but because that second curve is pinned to the",
                        "render-distance handoff it has a high floor: LOD that appears close to the player - which happens",
                        "whenever the normal chunks around you haven't finished loading - comes out far too foggy. With",
                        "this off, the LOD uses exactly the same fog as the normal chunks, so a near LOD chunk looks like",
                        "near terrain whether or not its normal chunk has loaded, and the fog-distance percent alone",
                        "decides where everything closes. Leave off unless you specifically want the separate far-edge",
                        "fade and always keep your normal chunks loaded.")
                .translation(T + "voxylodfog.fadeAtEdge")
                .define("fadeAtWorldEdge", false);
        // Closes voxy_lod_fog.
        b.pop();

        // Opens voxy_xaero, the last client section.
        b.comment("Voxy on Xaero's map")
                .translation(T + "section.voxyxaero")
                .push("voxy_xaero");
        // Default true, read through voxyXaeroFill with the || form.
        VOXY_XAERO_FILL = b
                .comment("Draw the terrain Voxy has in its LOD store onto Xaero's world map. Xaero can only map chunks the",
                        "client actually has loaded - its writer is capped at the render distance and skips any chunk the",
                        "game hasn't given it - so everything Voxy renders past the vanilla horizon is blank paper on the",
                        "map even though you can see it on screen. This walks Voxy's store and writes those columns into",
                        "Xaero's own map tiles, so they save to its region files, show up on the minimap, and survive a",
                        "restart. Real chunks always win: a tile is only written where Xaero has none, and Xaero's writer",
                        "overwrites it with the real thing once you actually go there.")
                .translation(T + "voxyxaero.fillMapFromLod")
                .define("fillMapFromLod", true);
        // Range 1 to 32. At 512 blocks per region, the default 8 reaches 4096 blocks and the
        // maximum 32 reaches 16384.
        VOXY_XAERO_MAX_RADIUS_REGIONS = b
                .comment("How far the fill reaches, in Xaero map regions (512 blocks each), measured from the player. The",
                        "real reach is the smaller of this and Voxy's render distance, so lowering Voxy's lowers this too.",
                        "8 regions is about 4000 blocks in every direction. Raising it mostly costs disk: each filled",
                        "region is a map file Xaero then keeps up to date.")
                .translation(T + "voxyxaero.maxRadiusRegions")
                .defineInRange("maxRadiusRegions", VOXY_XAERO_MAX_RADIUS_DEFAULT, 1, 32);
        // Range 4 to 240. At 60 fps, 240 per second is four tiles a frame, and 4 per second is one
        // tile every 15 frames.
        VOXY_XAERO_FILL_RATE = b
                .comment("How fast the map fills, in tile chunks (64x64 blocks) per second. Each one is 4096 map pixels",
                        "built on the render thread, so this is the frame-time dial: 60 is one per frame at 60 fps and",
                        "fills a whole 512-block region in about a second. Lower it if you can feel the fill; raise it if",
                        "you would rather it caught up quickly and don't mind the cost while it does.")
                .translation(T + "voxyxaero.fillRate")
                .defineInRange("fillRate", VOXY_XAERO_FILL_RATE_DEFAULT, 4, 240);
        // Closes voxy_xaero, the last open section, so the builder is back at its root.
        b.pop();

        // Builds the client spec. Every handle above belongs to it, and its isLoaded gates the
        // client getters.
        CLIENT_SPEC = b.build();

        // A separate builder, so the Sable options go into COMMON_SPEC rather than the client
        // spec.
        final ModConfigSpec.Builder sb = new ModConfigSpec.Builder();
        // Opens sable_render in the common spec. The section's label key still uses the same T
        // prefix as the client sections.
        sb.comment("Sable render distance - let Sable sub-levels (vehicles/physics objects) render and stay loaded",
                        "far past the vanilla render distance, so they don't pop out at distance (e.g. with Voxy/LOD).",
                        "COMMON because keeping distant sub-levels loaded happens on the (integrated) server.")
                .translation(T + "section.sable")
                .push("sable_render");
        // Range 2 to 4096 chunks. sableRenderRangeBlocks multiplies by 16, so the default 32 gives
        // 512 blocks and the maximum 4096 gives 65536.
        SABLE_RENDER_DISTANCE_CHUNKS = sb
                .comment("How far away (in chunks) Sable sub-levels stay loaded and rendered. Higher values keep distant",
                        "sub-levels simulating + force-load their host chunks, which costs performance the further out",
                        "you go. Adjustable in-game from Sodium's video settings (Mod Options -> Make it Compatible: Voxy).")
                .translation(T + "sable.renderDistanceChunks")
                .defineInRange("renderDistanceChunks", SABLE_RENDER_DISTANCE_DEFAULT, 2, 4096);
        // Default true, read through sableRenderKeepLoaded with the || form against COMMON_SPEC.
        SABLE_RENDER_KEEP_LOADED = sb
                .comment("Keep distant sub-levels (and their host chunks) loaded out to the render distance above. Required",
                        "for sub-levels to actually render at distance - Sable otherwise unloads them at the server's",
                        "chunk-ticking range (~the vanilla simulation distance), regardless of render distance.")
                .translation(T + "sable.keepSubLevelsLoaded")
                .define("keepSubLevelsLoaded", true);
        // Default false, read through sableRenderExtendGlobalFarPlane with the && form against
        // COMMON_SPEC.
        SABLE_RENDER_GLOBAL_FAR_PLANE = sb
                .comment("Escape hatch: also push the whole camera's far clip plane out (vanilla GameRenderer projection).",
                        "The per-sub-level far-plane fix already covers the normal Sodium render path, so this is OFF by",
                        "default - it can desync Voxy's LOD terrain (Voxy reads the camera projection). Only enable if",
                        "sub-levels still clip at distance on the non-Sodium renderer.")
                .translation(T + "sable.extendGlobalFarPlane")
                .define("extendGlobalFarPlane", false);
        // Closes sable_render before the common spec is built.
        sb.pop();

        // Built last. The Sable getters check this spec's isLoaded rather than CLIENT_SPEC's.
        COMMON_SPEC = sb.build();
    }

    // --- Voxy x Simple Clouds integration ---------------------------------------------------
    public static boolean voxySimpleCloudsMatchDistance() {
        // Default-true booleans use !isLoaded() || get(). Before load the left side is true and
        // short-circuits, so get() is not reached on an unloaded spec and the result matches the
        // define's default.
        return !CLIENT_SPEC.isLoaded() || VOXY_SC_MATCH_DISTANCE.get();
    }
    /**
     * Boolean setters have no clamp and no isLoaded check. They set the handle and save so the
     * change reaches the config file.
     */
    public static void setVoxySimpleCloudsMatchDistance(final boolean value) {
        VOXY_SC_MATCH_DISTANCE.set(value);
        VOXY_SC_MATCH_DISTANCE.save();
    }
    /**
     * Returns the stored percent, 10 to 400, or 100 before load.
     */
    public static int voxySimpleCloudsRenderPercent() {
        // Falls back to the define's default.
        return CLIENT_SPEC.isLoaded() ? VOXY_SC_RENDER_PERCENT.get() : VOXY_SC_RENDER_PERCENT_DEFAULT;
    }
    /**
     * Clamps to the define's range before storing: 500 stores 400 and 5 stores 10.
     */
    public static void setVoxySimpleCloudsRenderPercent(final int percent) {
        VOXY_SC_RENDER_PERCENT.set(Math.max(10, Math.min(400, percent)));
        VOXY_SC_RENDER_PERCENT.save();
    }
    /** Hard cap (blocks) on the matched cloud distance; 0 = no cap. Default no cap. */
    public static int voxySimpleCloudsMaxBlocks() {
        // The fallback 0 mirrors the define's literal default, so an unloaded spec means no cap.
        return CLIENT_SPEC.isLoaded() ? VOXY_SC_MAX_BLOCKS.get() : 0;
    }
    public static void setVoxySimpleCloudsMaxBlocks(final int blocks) {
        // Clamps to 0 to 16384, so a negative input stores 0, the no-cap value, and 20000 stores
        // 16384.
        VOXY_SC_MAX_BLOCKS.set(Math.max(0, Math.min(16384, blocks)));
        VOXY_SC_MAX_BLOCKS.save();
    }
    /** Render Simple Clouds behind Voxy's LOD terrain. Default on. */
    public static boolean voxySimpleCloudsBehindLod() {
        // Uses the same || form, so it is true before load and matches the define's default.
        return !CLIENT_SPEC.isLoaded() || VOXY_SC_BEHIND_LOD.get();
    }
    public static void setVoxySimpleCloudsBehindLod(final boolean value) {
        VOXY_SC_BEHIND_LOD.set(value);
        VOXY_SC_BEHIND_LOD.save();
    }
    /**
     * Uses the || form: before load it returns true without reading the handle.
     */
    public static boolean voxySimpleCloudsBehindLodShaders() {
        return !CLIENT_SPEC.isLoaded() || VOXY_SC_BEHIND_LOD_SHADERS.get();
    }
    /**
     * Stores the flag and saves it immediately, like every boolean setter here.
     */
    public static void setVoxySimpleCloudsBehindLodShaders(final boolean value) {
        VOXY_SC_BEHIND_LOD_SHADERS.set(value);
        VOXY_SC_BEHIND_LOD_SHADERS.save();
    }
    /**
     * Uses the || form, so it is true before load, matching cloudFogFollowsCloudDistance's
     * default.
     */
    public static boolean voxySimpleCloudsFogFollowsClouds() {
        return !CLIENT_SPEC.isLoaded() || VOXY_SC_FOG_FOLLOWS_CLOUDS.get();
    }
    public static void setVoxySimpleCloudsFogFollowsClouds(final boolean value) {
        VOXY_SC_FOG_FOLLOWS_CLOUDS.set(value);
        VOXY_SC_FOG_FOLLOWS_CLOUDS.save();
    }
    /**
     * Before load, falls back to VOXY_SC_FOG_PERCENT_DEFAULT, which is 100.
     */
    public static int voxySimpleCloudsFogPercent() {
        return CLIENT_SPEC.isLoaded() ? VOXY_SC_FOG_PERCENT.get() : VOXY_SC_FOG_PERCENT_DEFAULT;
    }
    /**
     * Clamps to 10 to 200: 250 stores 200 and 0 stores 10.
     */
    public static void setVoxySimpleCloudsFogPercent(final int percent) {
        VOXY_SC_FOG_PERCENT.set(Math.max(10, Math.min(200, percent)));
        VOXY_SC_FOG_PERCENT.save();
    }

    // --- Voxy x Better Clouds integration ------------------------------------------------
    public static boolean voxyBetterCloudsMatchDistance() {
        // Uses the || form, so it is true before load, matching the voxy_betterclouds
        // matchRenderDistance default.
        return !CLIENT_SPEC.isLoaded() || VOXY_BC_MATCH_DISTANCE.get();
    }
    public static void setVoxyBetterCloudsMatchDistance(final boolean value) {
        VOXY_BC_MATCH_DISTANCE.set(value);
        VOXY_BC_MATCH_DISTANCE.save();
    }
    /**
     * Returns the stored percent, 10 to 400, or the shared default of 100 before load.
     */
    public static int voxyBetterCloudsRenderPercent() {
        return CLIENT_SPEC.isLoaded() ? VOXY_BC_RENDER_PERCENT.get() : VOXY_BC_RENDER_PERCENT_DEFAULT;
    }
    /**
     * Clamps to 10 to 400, the same bounds as the Simple Clouds percent setter.
     */
    public static void setVoxyBetterCloudsRenderPercent(final int percent) {
        VOXY_BC_RENDER_PERCENT.set(Math.max(10, Math.min(400, percent)));
        VOXY_BC_RENDER_PERCENT.save();
    }
    public static int voxyBetterCloudsMaxBlocks() {
        // Falls back to the define's default.
        return CLIENT_SPEC.isLoaded() ? VOXY_BC_MAX_BLOCKS.get() : VOXY_BC_MAX_BLOCKS_DEFAULT;
    }
    /**
     * Clamps to 0 to 16384. Storing 0 switches the cap off even though the default is 4096.
     */
    public static void setVoxyBetterCloudsMaxBlocks(final int blocks) {
        VOXY_BC_MAX_BLOCKS.set(Math.max(0, Math.min(16384, blocks)));
        VOXY_BC_MAX_BLOCKS.save();
    }

    // --- Better Clouds multi-layer sky ---------------------------------------------------
    public static boolean betterCloudsLayersEnabled() {
        // Uses the || form, so layers are reported as enabled before load, matching the define.
        return !CLIENT_SPEC.isLoaded() || BCL_ENABLED.get();
    }
    public static void setBetterCloudsLayersEnabled(final boolean value) {
        BCL_ENABLED.set(value);
        BCL_ENABLED.save();
    }
    /**
     * Before load, returns LAYERED_DEPTH, the same constant defineEnum uses as the default.
     */
    public static SkyPreset betterCloudsSkyPreset() {
        return CLIENT_SPEC.isLoaded() ? BCL_SKY_PRESET.get() : SkyPreset.LAYERED_DEPTH;
    }
    /**
     * No clamp is needed. The value is saved straight after being set.
     */
    public static void setBetterCloudsSkyPreset(final SkyPreset preset) {
        BCL_SKY_PRESET.set(preset);
        BCL_SKY_PRESET.save();
    }
    /**
     * Before load, returns 2, the define's default, written here as a literal.
     */
    public static int betterCloudsLayerCount() {
        return CLIENT_SPEC.isLoaded() ? BCL_LAYER_COUNT.get() : 2;
    }
    /**
     * Clamps to 1 to 3: 0 stores 1, meaning no extra decks, and 5 stores 3.
     */
    public static void setBetterCloudsLayerCount(final int layers) {
        BCL_LAYER_COUNT.set(Math.max(1, Math.min(3, layers)));
        BCL_LAYER_COUNT.save();
    }
    /**
     * Returns the stored percent, 10 to 150, or 100 before load.
     */
    public static int betterCloudsExtraLayerDensity() {
        return CLIENT_SPEC.isLoaded() ? BCL_DENSITY.get() : BCL_DENSITY_DEFAULT;
    }
    /**
     * Clamps to 10 to 150: 200 stores 150 and 5 stores 10.
     */
    public static void setBetterCloudsExtraLayerDensity(final int percent) {
        BCL_DENSITY.set(Math.max(10, Math.min(150, percent)));
        BCL_DENSITY.save();
    }
    /**
     * Returns the stored percent, 20 to 200, or 100 before load.
     */
    public static int betterCloudsCloudSize() {
        return CLIENT_SPEC.isLoaded() ? BCL_CLOUD_SIZE.get() : BCL_CLOUD_SIZE_DEFAULT;
    }
    /**
     * Clamps to 20 to 200: 10 stores 20 and 300 stores 200.
     */
    public static void setBetterCloudsCloudSize(final int percent) {
        BCL_CLOUD_SIZE.set(Math.max(20, Math.min(200, percent)));
        BCL_CLOUD_SIZE.save();
    }
    /**
     * Returns the stored percent, 50 to 400, or 100 before load.
     */
    public static int betterCloudsCloudGap() {
        return CLIENT_SPEC.isLoaded() ? BCL_CLOUD_GAP.get() : BCL_CLOUD_GAP_DEFAULT;
    }
    /**
     * Clamps to 50 to 400: 25 stores 50 and 800 stores 400.
     */
    public static void setBetterCloudsCloudGap(final int percent) {
        BCL_CLOUD_GAP.set(Math.max(50, Math.min(400, percent)));
        BCL_CLOUD_GAP.save();
    }
    /**
     * Returns the stored percent, 100 to 150, or 100 before load, which is also the floor.
     */
    public static int betterCloudsCloudSeparation() {
        return CLIENT_SPEC.isLoaded() ? BCL_CLOUD_SEPARATION.get() : BCL_CLOUD_SEPARATION_DEFAULT;
    }
    /**
     * The clamp is max(100, min(150, percent)), so 80 stores 100 and 200 stores 150.
     */
    public static void setBetterCloudsCloudSeparation(final int percent) {
        // Floored at the stock shape.
        BCL_CLOUD_SEPARATION.set(Math.max(BCL_CLOUD_SEPARATION_DEFAULT, Math.min(150, percent)));
        BCL_CLOUD_SEPARATION.save();
    }
    /**
     * Reads all ten custom handles directly with no isLoaded check, unlike the other getters. It
     * returns exactly two LayerSpec values, second deck first and third deck second, whatever
     * layerCount or the sky preset say. List.of makes the returned list unmodifiable.
     */
    public static List<LayerSpec> betterCloudsCustomLayers() {
        return List.of(
                customLayer(BCL_C2_NOISE.get(), BCL_C2_HEIGHT.get(), BCL_C2_SPACING.get(),
                        BCL_C2_SPARSITY.get(), BCL_C2_CLOUD_HEIGHT.get()),
                customLayer(BCL_C3_NOISE.get(), BCL_C3_HEIGHT.get(), BCL_C3_SPACING.get(),
                        BCL_C3_SPARSITY.get(), BCL_C3_CLOUD_HEIGHT.get())
        );
    }
    /**
     * A hand-set deck. A deck with no cloud height is drawn flat, and gets the veil tuning
     * instead of the volumetric one.
     */
    private static LayerSpec customLayer(final String noiseKey, final int heightOffset, final double spacing,
                                         final double sparsity, final double cloudHeight) {
        // Because cloudHeight's range starts at 0.0, flat is true exactly when the deck's cloud
        // height is set to 0. The defaults 12.0 and 10.0 both give volumetric decks.
        final boolean flat = cloudHeight <= 0.0;
        // A null key becomes an empty string and any other key loses surrounding whitespace, so "
        // fog_bank " is passed as fog_bank. The second string is always empty and the doubles are
        // narrowed to float. The last five floats are fixed per mode: flat passes 1.6, 1.0, 2.2,
        // 1.9 and 1.0, volumetric passes 1.0, 1.0, 1.3, 1.15 and 0.85.
        return new LayerSpec(noiseKey == null ? "" : noiseKey.trim(), "", heightOffset,
                (float) spacing, (float) sparsity, (float) cloudHeight,
                flat ? 1.6f : 1.0f, 1.0f, flat ? 2.2f : 1.3f, flat ? 1.9f : 1.15f,
                flat ? 1.0f : 0.85f);
    }

    /** Aligns Voxy's LOD-cull edge with where vanilla actually stops rendering, removing the
     *  ring of missing chunks (void) at the render-distance edge. Voxy masks LOD by a chunk's
     *  NEAREST CORNER while Sodium renders by ~chunk CENTRE, a ~half-chunk (8-block) mismatch
     *  that leaves a void band. This pulls Voxy's cull radius inward by this many blocks.
     *  ~8 is the sweet spot: enough to cover the mismatch, not so much that LOD overlaps INTO
     *  vanilla's edge (a border). 0 = off. */
    public static int voxyLodEdgeOverlapBlocks() {
        // The fallback literal 8 equals the define's default, and there is no named constant
        // keeping the two in step.
        return CLIENT_SPEC.isLoaded() ? VOXY_LOD_OVERLAP_BLOCKS.get() : 8;
    }

    /** Accept only the finest LOD that fits the memory budget. ON by default. */
    public static boolean voxyLodDetailStabilisePressure() {
        // Uses the || form, so stabilising is reported as on before load, matching the define.
        return !CLIENT_SPEC.isLoaded() || VOXY_LD_STABILISE_PRESSURE.get();
    }
    /**
     * Stores the flag and saves it. The ceiling value is kept whatever this flag is set to.
     */
    public static void setVoxyLodDetailStabilisePressure(final boolean value) {
        VOXY_LD_STABILISE_PRESSURE.set(value);
        VOXY_LD_STABILISE_PRESSURE.save();
    }
    /** LOD coarsening limit {@code * 100}. 1600 is Voxy's own 4x. */
    public static int voxyLodDetailPressureCeiling() {
        // Returns the stored percent, 100 to 1600. Dividing by 100 gives the multiplier, so the
        // default 1600 is 16.
        return CLIENT_SPEC.isLoaded()
                ? VOXY_LD_PRESSURE_CEILING.get()
                : VOXY_LD_PRESSURE_CEILING_DEFAULT;
    }
    /**
     * Clamps to 100 to 1600: 50 stores 100 and 2000 stores 1600.
     */
    public static void setVoxyLodDetailPressureCeiling(final int percent) {
        VOXY_LD_PRESSURE_CEILING.set(Math.max(100, Math.min(1600, percent)));
        VOXY_LD_PRESSURE_CEILING.save();
    }
    /** Free VRAM Voxy keeps back when it sizes its geometry buffer, in MB. */
    public static int voxyLodDetailGeometryHeadroomMB() {
        // Returns the stored MB value, or 1536 from the shared constant before load.
        return CLIENT_SPEC.isLoaded()
                ? VOXY_LD_GEOMETRY_HEADROOM_MB.get()
                : VOXY_LD_GEOMETRY_HEADROOM_MB_DEFAULT;
    }
    /**
     * Clamps to 256 to 6144: 128 stores 256 and 8000 stores 6144.
     */
    public static void setVoxyLodDetailGeometryHeadroomMB(final int mb) {
        VOXY_LD_GEOMETRY_HEADROOM_MB.set(Math.max(256, Math.min(6144, mb)));
        VOXY_LD_GEOMETRY_HEADROOM_MB.save();
    }
    /** Never let the geometry buffer be sized below this, in MB. 0 = Voxy decides alone. */
    public static int voxyLodDetailGeometryBufferMinMB() {
        // The fallback 0 mirrors the define's literal default, so no floor applies before load.
        return CLIENT_SPEC.isLoaded() ? VOXY_LD_GEOMETRY_MIN_MB.get() : 0;
    }
    /**
     * Clamps to 0 to 8192, so a negative input stores 0, which switches the floor off.
     */
    public static void setVoxyLodDetailGeometryBufferMinMB(final int mb) {
        VOXY_LD_GEOMETRY_MIN_MB.set(Math.max(0, Math.min(8192, mb)));
        VOXY_LD_GEOMETRY_MIN_MB.save();
    }
    /**
     * Default-false form: the && returns false before load without reading the handle.
     */
    public static boolean voxyLodDetailLogDiagnostics() {
        return CLIENT_SPEC.isLoaded() && VOXY_LD_LOG_DIAGNOSTICS.get();
    }
    /**
     * Stores and saves the logging flag, like the other boolean setters.
     */
    public static void setVoxyLodDetailLogDiagnostics(final boolean value) {
        VOXY_LD_LOG_DIAGNOSTICS.set(value);
        VOXY_LD_LOG_DIAGNOSTICS.save();
    }

    /**
     * Uses the || form, so it is true before load. This option has no setter in this class.
     */
    public static boolean voxyLodMipKeepsBrightestLight() {
        return !CLIENT_SPEC.isLoaded() || VOXY_LOD_MIP_BRIGHTEST_LIGHT.get();
    }

    // LOD plants. These fall back to the defaults when the values cannot be read yet
    // (config not loaded).
    public static boolean voxyLodPlantsInLod() {
        // Reads the handle directly and treats any Throwable from get(), such as one raised before
        // the config loads, as not loaded, returning true, the define's default.
        try { return VOXY_LOD_PLANTS_IN_LOD.get(); }
        catch (Throwable notLoadedYet) { return true; }
    }
    /**
     * The catch branch returns the private default 1, the same constant the define uses.
     */
    public static int voxyLodPlantsMaxLevel() {
        try { return VOXY_LOD_PLANTS_MAX_LEVEL.get(); }
        catch (Throwable notLoadedYet) { return VOXY_LOD_PLANTS_MAX_LEVEL_DEFAULT; }
    }
    /**
     * The catch branch returns the private default 2, the same constant the define uses.
     */
    public static int voxyLodPlantsMinPerCell() {
        try { return VOXY_LOD_PLANTS_MIN_PER_CELL.get(); }
        catch (Throwable notLoadedYet) { return VOXY_LOD_PLANTS_MIN_PER_CELL_DEFAULT; }
    }

    /**
     * Clamps to 0 to 256: 0 switches the overlap off and 300 stores 256.
     */
    public static void setVoxyLodEdgeOverlapBlocks(final int v) {
        VOXY_LOD_OVERLAP_BLOCKS.set(Math.max(0, Math.min(256, v)));
        VOXY_LOD_OVERLAP_BLOCKS.save();
    }
    // Voxy x LittleTiles.
    public static boolean voxyLittleTilesInLod() { return !CLIENT_SPEC.isLoaded() || VOXY_LT_IN_LOD.get(); }
    /**
     * Sets and saves in one line, the same pair the other boolean setters use.
     */
    public static void setVoxyLittleTilesInLod(final boolean v) { VOXY_LT_IN_LOD.set(v); VOXY_LT_IN_LOD.save(); }
    /** Min tile fill % (0-100) for a LittleTiles block to be baked into the LOD; 0 = all (no gate). */
    public static int voxyLittleTilesMinFillPercent() {
        // Falls back to the define's default, 0, meaning no fill gate.
        return CLIENT_SPEC.isLoaded() ? VOXY_LT_MIN_FILL_PERCENT.get() : VOXY_LT_MIN_FILL_DEFAULT;
    }
    /**
     * Clamps to 0 to 100: 150 stores 100 and -5 stores 0, which means no fill gate.
     */
    public static void setVoxyLittleTilesMinFillPercent(final int v) {
        VOXY_LT_MIN_FILL_PERCENT.set(Math.max(0, Math.min(100, v)));
        VOXY_LT_MIN_FILL_PERCENT.save();
    }
    /** Bake Voxy's fluid LOD at Big Water's texture scale. Default on. */
    public static boolean voxyBigWaterMatchScale() {
        // Uses the || form against CLIENT_SPEC, so it reads true before load.
        return !CLIENT_SPEC.isLoaded() || VOXY_BW_MATCH_SCALE.get();
    }
    /**
     * Stores the flag and saves it.
     */
    public static void setVoxyBigWaterMatchScale(final boolean v) {
        VOXY_BW_MATCH_SCALE.set(v);
        VOXY_BW_MATCH_SCALE.save();
    }
    /** Push Atmospherics' fog end out to the LOD horizon instead of closing inside the
     *  vanilla render distance. Default ON. */
    public static boolean voxyAtmosphericsMatchFogDistance() {
        // Uses the || form, so it is true before load, matching matchFogDistance's default.
        return !CLIENT_SPEC.isLoaded() || VOXY_ATMO_MATCH_FOG.get();
    }
    /**
     * Stores the flag and saves it. The fog percent is kept whatever this flag is set to.
     */
    public static void setVoxyAtmosphericsMatchFogDistance(final boolean v) {
        VOXY_ATMO_MATCH_FOG.set(v);
        VOXY_ATMO_MATCH_FOG.save();
    }
    /** Fog end as a percent of the LOD edge. Default 75. */
    public static int voxyAtmosphericsFogPercent() {
        // Falls back to the define's default.
        return CLIENT_SPEC.isLoaded() ? VOXY_ATMO_FOG_PERCENT.get() : VOXY_ATMO_FOG_PERCENT_DEFAULT;
    }
    /**
     * Clamps to 10 to 200: 5 stores 10 and 250 stores 200.
     */
    public static void setVoxyAtmosphericsFogPercent(final int v) {
        VOXY_ATMO_FOG_PERCENT.set(Math.max(10, Math.min(200, v)));
        VOXY_ATMO_FOG_PERCENT.save();
    }
    /** Recolour Atmospherics' fog to its sky colour. Default ON; see the comment on the
     *  value above for why fog-only reads worse than no fix at all. */
    public static boolean voxyAtmosphericsFogColourFromSky() {
        // Uses the || form, so it is true before load, matching fogColourFromSky's default.
        return !CLIENT_SPEC.isLoaded() || VOXY_ATMO_FOG_COLOUR_FROM_SKY.get();
    }
    /**
     * Stores the flag and saves it, like the other boolean setters.
     */
    public static void setVoxyAtmosphericsFogColourFromSky(final boolean v) {
        VOXY_ATMO_FOG_COLOUR_FROM_SKY.set(v);
        VOXY_ATMO_FOG_COLOUR_FROM_SKY.save();
    }
    /** Atmospherics owns the fog colour; Better Fog stands down from writing it. Default ON. */
    public static boolean atmosphericsOwnsFogColour() {
        // Uses the || form, so it is true before load, matching atmosphericsOwnsFogColour's
        // default.
        return !CLIENT_SPEC.isLoaded() || BF_ATMO_OWNS_FOG_COLOUR.get();
    }
    /**
     * Stores the flag and saves it. The distance flag below is set separately.
     */
    public static void setAtmosphericsOwnsFogColour(final boolean v) {
        BF_ATMO_OWNS_FOG_COLOUR.set(v);
        BF_ATMO_OWNS_FOG_COLOUR.save();
    }
    /** Better Fog owns the fog distance; Atmospherics stands down from setting it. Default ON:
     *  otherwise Atmospherics' write lands last and its fog end is the one that wins. */
    public static boolean betterFogOwnsFogDistance() {
        // Uses the || form, so it is true before load, matching betterFogOwnsFogDistance's
        // default.
        return !CLIENT_SPEC.isLoaded() || BF_ATMO_BF_OWNS_DISTANCE.get();
    }
    /**
     * Stores the flag and saves it. The colour flag above is set separately.
     */
    public static void setBetterFogOwnsFogDistance(final boolean v) {
        BF_ATMO_BF_OWNS_DISTANCE.set(v);
        BF_ATMO_BF_OWNS_DISTANCE.save();
    }

    /** Fog Voxy's LOD with the world fog. Default ON. Only does anything while Voxy's own
     *  environmental-fog option is enabled. */
    public static boolean voxyLodFogEnabled() {
        // Uses the || form, so LOD fog is reported as on before load.
        return !CLIENT_SPEC.isLoaded() || VOXY_LOD_FOG.get();
    }
    /**
     * Stores the flag and saves it. The strength value is kept whatever this flag is set to.
     */
    public static void setVoxyLodFogEnabled(final boolean v) {
        VOXY_LOD_FOG.set(v);
        VOXY_LOD_FOG.save();
    }
    /** Fog strength applied to the LOD, as a percent. Default 100 = the same fog the vanilla
     *  terrain gets; lower keeps the LOD clearer. */
    public static int voxyLodFogStrength() {
        // Falls back to the define's default.
        return CLIENT_SPEC.isLoaded() ? VOXY_LOD_FOG_STRENGTH.get() : VOXY_LOD_FOG_STRENGTH_DEFAULT;
    }
    /**
     * Clamps to 0 to 100, so a strength of 0 can be stored and 120 stores 100.
     */
    public static void setVoxyLodFogStrength(final int v) {
        VOXY_LOD_FOG_STRENGTH.set(Math.max(0, Math.min(100, v)));
        VOXY_LOD_FOG_STRENGTH.save();
    }
    /** Give the LOD its own fog curve that closes at the world edge. Off by default in the
     *  config. */
    public static boolean voxyLodFogFadeAtEdge() {
        // Default-false form: && returns false before load without reading the handle.
        return CLIENT_SPEC.isLoaded() && VOXY_LOD_FOG_FADE_EDGE.get();
    }
    /**
     * Stores the flag and saves it, like the other boolean setters.
     */
    public static void setVoxyLodFogFadeAtEdge(final boolean v) {
        VOXY_LOD_FOG_FADE_EDGE.set(v);
        VOXY_LOD_FOG_FADE_EDGE.save();
    }

    /** Sable render distance in CHUNKS. Defaults to 32. */
    public static int sableRenderDistanceChunks() {
        // Checks COMMON_SPEC rather than CLIENT_SPEC because this value belongs to the common
        // spec; falls back to 32.
        return COMMON_SPEC.isLoaded() ? SABLE_RENDER_DISTANCE_CHUNKS.get() : SABLE_RENDER_DISTANCE_DEFAULT;
    }
    /** The matching render/keep-loaded range in blocks (chunks * 16). */
    public static double sableRenderRangeBlocks() {
        // Multiplying by 16.0 makes the result a double. 32 chunks gives 512.0 blocks, and before
        // load the fallback of 32 gives the same 512.0.
        return sableRenderDistanceChunks() * 16.0;
    }
    /**
     * Clamps to 2 to 4096: 1 stores 2 and 5000 stores 4096.
     */
    public static void setSableRenderDistanceChunks(final int chunks) {
        SABLE_RENDER_DISTANCE_CHUNKS.set(Math.max(2, Math.min(4096, chunks)));
        SABLE_RENDER_DISTANCE_CHUNKS.save();
    }
    /** Keep distant sub-levels loaded (host chunks too). Defaults to true. */
    public static boolean sableRenderKeepLoaded() {
        // Uses the || form against COMMON_SPEC, so it is true before that spec loads.
        return !COMMON_SPEC.isLoaded() || SABLE_RENDER_KEEP_LOADED.get();
    }
    /**
     * Stores the flag in the common spec and saves that file.
     */
    public static void setSableRenderKeepLoaded(final boolean value) {
        SABLE_RENDER_KEEP_LOADED.set(value);
        SABLE_RENDER_KEEP_LOADED.save();
    }
    /** Also push the camera's GLOBAL far plane out (escape hatch). Defaults to false. */
    public static boolean sableRenderExtendGlobalFarPlane() {
        // Default-false form against COMMON_SPEC: false before load without reading the handle.
        return COMMON_SPEC.isLoaded() && SABLE_RENDER_GLOBAL_FAR_PLANE.get();
    }
    /**
     * Stores the flag in the common spec and saves that file.
     */
    public static void setSableRenderExtendGlobalFarPlane(final boolean value) {
        SABLE_RENDER_GLOBAL_FAR_PLANE.set(value);
        SABLE_RENDER_GLOBAL_FAR_PLANE.save();
    }
    // Voxy terrain on Xaero's map.

    /** On by default. */
    public static boolean voxyXaeroFill() {
        // Uses the || form, so the map fill is reported as on before load.
        return !CLIENT_SPEC.isLoaded() || VOXY_XAERO_FILL.get();
    }
    /**
     * Stores the flag and saves it. The radius and rate values are kept whatever this flag is set
     * to.
     */
    public static void setVoxyXaeroFill(final boolean v) {
        VOXY_XAERO_FILL.set(v);
        VOXY_XAERO_FILL.save();
    }

    /** How far the map fill reaches, in Xaero regions. Default 8, ~4000 blocks. */
    public static int voxyXaeroMaxRadiusRegions() {
        // Falls back to 8 regions, the define's default.
        return CLIENT_SPEC.isLoaded() ? VOXY_XAERO_MAX_RADIUS_REGIONS.get() : VOXY_XAERO_MAX_RADIUS_DEFAULT;
    }
    /**
     * Clamps to 1 to 32: 0 stores 1 and 40 stores 32.
     */
    public static void setVoxyXaeroMaxRadiusRegions(final int v) {
        VOXY_XAERO_MAX_RADIUS_REGIONS.set(Math.max(1, Math.min(32, v)));
        VOXY_XAERO_MAX_RADIUS_REGIONS.save();
    }

    /** How many 64x64 chunk tiles to fill per second. Each is 4096 pixels built on the
     *  render thread, so this is the frame-time dial. Default 60 (one a frame) fills a
     *  region in about a second. */
    public static int voxyXaeroFillRate() {
        // Falls back to 60, the define's default.
        return CLIENT_SPEC.isLoaded()
                ? VOXY_XAERO_FILL_RATE.get()
                : VOXY_XAERO_FILL_RATE_DEFAULT;
    }
    /**
     * Clamps to 4 to 240: 1 stores 4 and 500 stores 240.
     */
    public static void setVoxyXaeroFillRate(final int v) {
        VOXY_XAERO_FILL_RATE.set(Math.max(4, Math.min(240, v)));
        VOXY_XAERO_FILL_RATE.save();
    }

    /**
     * Private constructor. The class holds only static specs, handles and accessors, so it is
     * never instantiated.
     */
    private RalroZaConfig() {}
}
