/*
 * Builds the mod's pages in Sodium's options screen and binds each control to a static setter and
 * getter pair in RalroZaConfig. registerConfigLate first checks which other mods are installed. It
 * then creates every option builder with a name, tooltip, default, optional range and value
 * formatter, and binding, and disables any option whose required mods are missing. Finally it
 * groups the builders into six pages and registers those pages under the mod's own entry. The
 * static helpers format slider labels, turn enum constants into readable names and add a disabled
 * note to tooltips. The class holds no fields, so every value shown lives in RalroZaConfig.
 */
package dev.ralroza.client;

import dev.ralroza.betterclouds_layers.SkyPreset;
import dev.ralroza.core.RalroZaConfig;
import dev.ralroza.core.RequiredModsMixinPlugin;

import java.util.Locale;

import net.caffeinemc.mods.sodium.api.config.ConfigEntryPoint;
import net.caffeinemc.mods.sodium.api.config.ConfigEntryPointForge;
import net.caffeinemc.mods.sodium.api.config.option.OptionImpact;
import net.caffeinemc.mods.sodium.api.config.structure.BooleanOptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.ConfigBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.EnumOptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.IntegerOptionBuilder;
import net.caffeinemc.mods.sodium.api.config.structure.OptionPageBuilder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Adds the RalroZa pages to Sodium's options GUI.
 */
@ConfigEntryPointForge("ralroza")
public final class SodiumConfigIntegration implements ConfigEntryPoint {

    /**
     * Every option id and the mod icon live under the "ralroza" namespace. The path alone must be
     * unique per option.
     */
    private static ResourceLocation id(String path) {
        // Every caller passes a lowercase literal made of letters and underscores, which
        // ResourceLocation accepts as path characters. A path with uppercase letters or spaces
        // would fail its validation right here, while the builders are being created.
        return ResourceLocation.fromNamespaceAndPath("ralroza", path);
    }

    /**
     * Produces plain, untranslated text, so blocks(8) gives "8 blocks". The LOD edge slider uses
     * it directly, both distance caps use it for non-zero values, and the map radius uses it after
     * multiplying regions by 512.
     */
    private static Component blocks(int value) {
        return Component.literal(value + " blocks");
    }

    /**
     * Same idea for the percentage sliders: percent(150) gives "150%". The stored integer is shown
     * as it is, with no scaling or rounding.
     */
    private static Component percent(int value) {
        return Component.literal(value + "%");
    }

    /** "layered_depth" -> "Layered Depth" for the enum selector. */
    private static Component arrangementName(SkyPreset preset) {
        String[] words = preset.name().toLowerCase(Locale.ROOT).split("_");
        // This is only a capacity hint. When each underscore becomes exactly one space, the output
        // is as long as the constant's name, so the buffer does not need to grow.
        StringBuilder out = new StringBuilder(preset.name().length());
        for (String word : words) {
            // A separator goes in before every word except the first, so the label never starts or
            // ends with a space.
            if (out.length() > 0) {
                out.append(' ');
            }
            // Upper-cases the first character and copies the rest of the already lower-cased word
            // through append(CharSequence, start, end), from index 1 to the end. A leading or
            // doubled underscore would leave an empty word, and charAt(0) would throw, so preset
            // names must avoid both. Trailing underscores are harmless because split drops
            // trailing empty strings.
            out.append(Character.toUpperCase(word.charAt(0))).append(word, 1, word.length());
        }
        // The label is literal text, so the selector shows these words whatever language the game
        // is set to.
        return Component.literal(out.toString());
    }

    /** Notes the feature is inert on this setup, but still shows the real description so users see what exists. */
    private static Component gatedTooltip(String doc, boolean active, String requirement) {
        // The active flag comes from registerConfigLate. With active false and requirement
        // "Sable", the text becomes the description, a blank line, and then "DISABLED - requires
        // Sable, which isn't installed." Only the text changes here; each option's own setEnabled
        // call disables the control, and both are passed the same flag.
        return active
                ? Component.literal(doc)
                : Component.literal(doc + "\n\nDISABLED - requires " + requirement + ", which isn't installed.");
    }

    /**
     * Sodium invokes this through the ConfigEntryPoint interface and hands over the builder used
     * for every option, group and page. The work has to run in this order: mod flags first, then
     * option builders, then groups and pages that reference those builders, and registration last.
     * A page cannot add an option that has not been built yet. Every call rebuilds everything from
     * scratch because nothing is kept between calls.
     */
    @Override
    public void registerConfigLate(ConfigBuilder builder) {
        // Each flag is computed once and passed to both gatedTooltip and setEnabled for every
        // option it gates, so the tooltip note and the disabled state always agree. The combined
        // flags are separate checks over several mod ids, not ANDs of the single flags computed
        // here.
        boolean hasVoxyClouds = RequiredModsMixinPlugin.allPresent("voxy", "simpleclouds");
        boolean hasVoxyCloudsIris = RequiredModsMixinPlugin.allPresent("voxy", "simpleclouds", "iris");
        boolean hasSable = RequiredModsMixinPlugin.allPresent("sable");
        boolean hasVoxy = RequiredModsMixinPlugin.allPresent("voxy");
        boolean hasVoxyLittleTiles = RequiredModsMixinPlugin.allPresent("voxy", "littletiles");
        boolean hasVoxyBigWater = RequiredModsMixinPlugin.allPresent("voxy", "bigwater");
        boolean hasVoxyXaero = RequiredModsMixinPlugin.allPresent("voxy", "xaeroworldmap");
        boolean hasVoxyAtmospherics = RequiredModsMixinPlugin.allPresent("voxy", "atmospherics");
        // This flag gates two options that sit on the Atmospherics page next to options gated by
        // hasVoxyAtmospherics. That page can therefore be partly enabled when Better Fog and
        // Atmospherics are installed without Voxy.
        boolean hasBetterFogAtmospherics = RequiredModsMixinPlugin.allPresent("betterfog", "atmospherics");

        // Every option here follows the same pattern. The binding takes the setter first and the
        // getter second, and both point straight at RalroZaConfig. The storage handler is an empty
        // lambda, so this class itself does nothing extra when Sodium applies changes. Whatever
        // saving happens is up to the RalroZaConfig setters.
        BooleanOptionBuilder matchDistance = builder
                .createBooleanOption(id("cloud_match_distance"))
                .setName(Component.literal("Match Cloud Distance to Voxy"))
                .setTooltip(gatedTooltip(
                        "Drive Simple Clouds' render distance from Voxy's LOD distance, so clouds reach as far as the LOD terrain. Off = Simple Clouds uses its own render distance.",
                        hasVoxyClouds, "Voxy + Simple Clouds"))
                .setEnabled(hasVoxyClouds)
                .setImpact(OptionImpact.HIGH)
                .setDefaultValue(true)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setVoxySimpleCloudsMatchDistance,
                        RalroZaConfig::voxySimpleCloudsMatchDistance);

        // A range of 10 to 400 in steps of 10 gives 40 stops, so 100% falls exactly on a stop. The
        // slider is enabled by the mod flag only, not by the match toggle above, so it stays
        // editable even when matching is off.
        IntegerOptionBuilder cloudPercent = builder
                .createIntegerOption(id("cloud_render_percent"))
                .setName(Component.literal("Cloud Distance (% of Voxy)"))
                .setTooltip(gatedTooltip(
                        "When matching is on, render Simple Clouds out to this percent of Voxy's render distance. 100% = the LOD horizon; lower pulls clouds in, higher pushes them out (Simple Clouds caps at its own max).",
                        hasVoxyClouds, "Voxy + Simple Clouds"))
                .setEnabled(hasVoxyClouds)
                .setRange(10, 400, 10)
                .setDefaultValue(RalroZaConfig.VOXY_SC_RENDER_PERCENT_DEFAULT)
                .setImpact(OptionImpact.HIGH)
                .setValueFormatter(SodiumConfigIntegration::percent)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setVoxySimpleCloudsRenderPercent,
                        RalroZaConfig::voxySimpleCloudsRenderPercent);

        // Zero doubles as the off value: the formatter prints "Off" for 0 and "N blocks" for
        // anything else. Steps of 512 from 0 to 16384 give 33 stops: Off, 512, 1024 and so on up
        // to 16384 blocks. The literal default of 0 means no cap applies until the user moves the
        // slider.
        IntegerOptionBuilder cloudMaxBlocks = builder
                .createIntegerOption(id("cloud_max_blocks"))
                .setName(Component.literal("Cloud Distance Cap"))
                .setTooltip(gatedTooltip(
                        "Hard cap on the matched cloud render distance, in blocks (applied after the percent above). Off = no cap (follow Voxy all the way out). Lower trims far cloud chunks for extra headroom.",
                        hasVoxyClouds, "Voxy + Simple Clouds"))
                .setEnabled(hasVoxyClouds)
                .setRange(0, 16384, 512)
                .setDefaultValue(0)
                .setImpact(OptionImpact.HIGH)
                .setValueFormatter(value -> value == 0 ? Component.literal("Off") : blocks(value))
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setVoxySimpleCloudsMaxBlocks,
                        RalroZaConfig::voxySimpleCloudsMaxBlocks);

        // This is the occlusion toggle for the path without shaders. The shader path has its own
        // option below with a stricter requirement, and each is bound to its own config value, so
        // the two switch independently.
        BooleanOptionBuilder behindLod = builder
                .createBooleanOption(id("cloud_behind_lod"))
                .setName(Component.literal("Clouds Behind LOD Terrain"))
                .setTooltip(gatedTooltip(
                        "Render clouds behind Voxy's LOD terrain (draw-after-terrain, depth-tested) so distant LOD mountains occlude the clouds instead of clouds drawing over them.",
                        hasVoxyClouds, "Voxy + Simple Clouds"))
                .setEnabled(hasVoxyClouds)
                .setImpact(OptionImpact.LOW)
                .setDefaultValue(true)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setVoxySimpleCloudsBehindLod,
                        RalroZaConfig::voxySimpleCloudsBehindLod);

        // Besides Voxy and Simple Clouds, this option also requires Iris. It alone can be disabled
        // while the other four cloud options stay enabled.
        BooleanOptionBuilder behindLodShaders = builder
                .createBooleanOption(id("cloud_behind_lod_shaders"))
                .setName(Component.literal("Clouds Behind LOD (Shaders)"))
                .setTooltip(gatedTooltip(
                        "Under an Iris shaderpack, add Voxy's LOD depth to the buffer clouds depth-test against, so clouds sit behind LOD terrain with shaders too. Done after the shaderpack has finished the frame, so the pack's own LOD shading is untouched.",
                        hasVoxyCloudsIris, "Voxy + Simple Clouds + Iris"))
                .setEnabled(hasVoxyCloudsIris)
                .setImpact(OptionImpact.LOW)
                .setDefaultValue(true)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setVoxySimpleCloudsBehindLodShaders,
                        RalroZaConfig::voxySimpleCloudsBehindLodShaders);

        // Steps of 16 from 16 to 4096 give 256 stops. The label is in chunks, so it skips
        // blocks(); the top stop of 4096 chunks is 65536 blocks.
        IntegerOptionBuilder subLevelDistance = builder
                .createIntegerOption(id("sable_render_distance"))
                .setName(Component.literal("Sub-Level Render Distance"))
                .setTooltip(gatedTooltip(
                        "How far (in chunks) Sable sub-levels - vehicles and physics objects - render and stay loaded. Higher keeps them visible further out (e.g. over Voxy/LOD terrain) but costs more performance.",
                        hasSable, "Sable"))
                .setEnabled(hasSable)
                .setRange(16, 4096, 16)
                .setDefaultValue(RalroZaConfig.SABLE_RENDER_DISTANCE_DEFAULT)
                .setImpact(OptionImpact.HIGH)
                .setValueFormatter(value -> Component.literal(value + " chunks"))
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setSableRenderDistanceChunks,
                        RalroZaConfig::sableRenderDistanceChunks);

        // Defaults to on. It is not linked to the distance slider: turning it off leaves that
        // slider enabled, because both depend only on the Sable flag.
        BooleanOptionBuilder sableKeepLoaded = builder
                .createBooleanOption(id("sable_keep_loaded"))
                .setName(Component.literal("Keep Sub-Levels Loaded"))
                .setTooltip(gatedTooltip(
                        "Keep distant sub-levels (and their host chunks) loaded out to the render distance above. Required for them to actually render at distance; off lets Sable unload them at the server's ticking range.",
                        hasSable, "Sable"))
                .setEnabled(hasSable)
                .setImpact(OptionImpact.MEDIUM)
                .setDefaultValue(true)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setSableRenderKeepLoaded,
                        RalroZaConfig::sableRenderKeepLoaded);

        // This is the only Sable option that defaults to off.
        BooleanOptionBuilder sableFarPlane = builder
                .createBooleanOption(id("sable_far_plane"))
                .setName(Component.literal("Extend Global Far Plane"))
                .setTooltip(gatedTooltip(
                        "Escape hatch: also push the whole camera's far clip plane out (vanilla projection). Off by default - it can desync Voxy's LOD terrain. Only enable if sub-levels still clip at distance.",
                        hasSable, "Sable"))
                .setEnabled(hasSable)
                .setImpact(OptionImpact.LOW)
                .setDefaultValue(false)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setSableRenderExtendGlobalFarPlane,
                        RalroZaConfig::sableRenderExtendGlobalFarPlane);

        // Steps of 1 from 0 to 256 give 257 stops. The default of 8 is a literal defined here
        // rather than a RalroZaConfig constant. Zero means off but prints as "0 blocks", unlike
        // the distance caps, which print Off.
        IntegerOptionBuilder lodEdge = builder
                .createIntegerOption(id("voxy_lod_edge_overlap"))
                .setName(Component.literal("Voxy LOD Edge Overlap"))
                .setTooltip(gatedTooltip(
                        "Pull Voxy's LOD-cull radius inward by this many blocks to remove the ring of missing chunks (void) at the render-distance edge. ~8 is the sweet spot; too high makes LOD overlap into the vanilla edge. 0 = off.",
                        hasVoxy, "Voxy"))
                .setEnabled(hasVoxy)
                .setRange(0, 256, 1)
                .setDefaultValue(8)
                .setImpact(OptionImpact.LOW)
                .setValueFormatter(SodiumConfigIntegration::blocks)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setVoxyLodEdgeOverlapBlocks,
                        RalroZaConfig::voxyLodEdgeOverlapBlocks);

        // This is the master switch for LOD fog. The strength slider and edge option are grouped
        // with it but are enabled by the Voxy flag only, so they stay editable while it is off.
        BooleanOptionBuilder lodFog = builder
                .createBooleanOption(id("voxy_lod_fog"))
                .setName(Component.literal("Fog on LOD Terrain"))
                .setTooltip(gatedTooltip(
                        "Render fog on Voxy's LOD terrain. Voxy draws its LOD unfogged, which is why fog from any mod stops dead at the vanilla render distance and the LOD behind it stays crisp and fully lit. On, the LOD is fogged by whatever fog the game is using, so distance actually reads as distance. Needs Voxy's own 'environmental fog' option on.",
                        hasVoxy, "Voxy"))
                .setEnabled(hasVoxy)
                .setImpact(OptionImpact.LOW)
                .setDefaultValue(true)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setVoxyLodFogEnabled,
                        RalroZaConfig::voxyLodFogEnabled);

        // Steps of 5 from 0 to 100 give 21 stops, labelled through percent(). It is built before
        // the edge option, but the LOD Fog group lists it last.
        IntegerOptionBuilder lodFogStrength = builder
                .createIntegerOption(id("voxy_lod_fog_strength"))
                .setName(Component.literal("LOD Fog Strength"))
                .setTooltip(gatedTooltip(
                        "How strongly fog tints LOD terrain. 100% matches the vanilla terrain in front of it, so the two blend seamlessly; lower keeps distant LOD clearer than the fog says it should be, trading realism for seeing further. The fog-distance options decide where fog closes; this decides how opaque it gets out there.",
                        hasVoxy, "Voxy"))
                .setEnabled(hasVoxy)
                .setRange(0, 100, 5)
                .setDefaultValue(RalroZaConfig.VOXY_LOD_FOG_STRENGTH_DEFAULT)
                .setImpact(OptionImpact.LOW)
                .setValueFormatter(SodiumConfigIntegration::percent)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setVoxyLodFogStrength,
                        RalroZaConfig::voxyLodFogStrength);

        // Defaults to off, so the LOD keeps the vanilla fog curve until the user turns this on. It
        // appears between the fog toggle and the strength slider on the page.
        BooleanOptionBuilder lodFogEdge = builder
                .createBooleanOption(id("voxy_lod_fog_edge"))
                .setName(Component.literal("Close Fog at World Edge"))
                .setTooltip(gatedTooltip(
                        "Give the LOD its own fog curve that goes solid exactly where the terrain runs out. Fog is linear, so one curve can't be light up close AND cover the far edge - stretch it and the LOD's rim shows, shorten it and everything fogs in. This keeps your near fog exactly as configured and fades only the LOD, from the handoff to solid at the edge. Off = LOD reuses the vanilla curve.",
                        hasVoxy, "Voxy"))
                .setEnabled(hasVoxy)
                .setImpact(OptionImpact.LOW)
                .setDefaultValue(false)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setVoxyLodFogFadeAtEdge,
                        RalroZaConfig::voxyLodFogFadeAtEdge);

        // Requires Voxy and LittleTiles together. It is placed on the separate Little Tiles page,
        // not on the Voxy LOD page.
        BooleanOptionBuilder littleTilesInLod = builder
                .createBooleanOption(id("littletiles_in_lod"))
                .setName(Component.literal("LittleTiles in Voxy LOD"))
                .setTooltip(gatedTooltip(
                        "Bake LittleTiles blocks into Voxy's distant LOD terrain (each block becomes one full voxel of its biggest tile's material). Off leaves LittleTiles out of the LOD; they still render normally up close. Applies to newly scanned chunks - already-baked LOD updates as its chunks reload.",
                        hasVoxyLittleTiles, "Voxy + LittleTiles"))
                .setEnabled(hasVoxyLittleTiles)
                .setImpact(OptionImpact.LOW)
                .setDefaultValue(true)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setVoxyLittleTilesInLod,
                        RalroZaConfig::voxyLittleTilesInLod);

        // Steps of 5 from 0 to 100 give 21 stops, and 0 includes every block. The min-fill slider
        // is not disabled when the inclusion toggle above is off; both follow the same flag.
        IntegerOptionBuilder littleTilesMinFill = builder
                .createIntegerOption(id("littletiles_min_fill"))
                .setName(Component.literal("Min Block Fill for LOD"))
                .setTooltip(gatedTooltip(
                        "Only bake a LittleTiles block into the LOD if its tiles fill at least this percent of the block. Any included block becomes a FULL block at distance, so sparse decor (cables, trims, thin poles) bloats into solid blocks - raise this to drop it. 0% = include everything (Voxy default). Applies to newly scanned chunks.",
                        hasVoxyLittleTiles, "Voxy + LittleTiles"))
                .setEnabled(hasVoxyLittleTiles)
                .setRange(0, 100, 5)
                .setDefaultValue(RalroZaConfig.VOXY_LT_MIN_FILL_DEFAULT)
                .setImpact(OptionImpact.LOW)
                .setValueFormatter(SodiumConfigIntegration::percent)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setVoxyLittleTilesMinFillPercent,
                        RalroZaConfig::voxyLittleTilesMinFillPercent);

        // This option sits alone in the Fluids in LOD group of the Voxy LOD page. It is gated on
        // Voxy and Big Water together.
        BooleanOptionBuilder bigWaterScale = builder
                .createBooleanOption(id("bigwater_match_scale"))
                .setName(Component.literal("Match Fluid Texture Scale in LOD"))
                .setTooltip(gatedTooltip(
                        "Bake Voxy's LOD fluids at Big Water's texture scale. Big Water spreads one fluid texture over an NxN block area, but only inside Sodium's chunk mesher - Voxy bakes its LOD through vanilla's fluid renderer, so distant water otherwise carries N times finer detail than the water in front of it, right at the seam. Applies as block states are first baked into the LOD.",
                        hasVoxyBigWater, "Voxy + Big Water"))
                .setEnabled(hasVoxyBigWater)
                .setImpact(OptionImpact.LOW)
                .setDefaultValue(true)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setVoxyBigWaterMatchScale,
                        RalroZaConfig::voxyBigWaterMatchScale);

        // This is the master toggle for the map fill. The radius and rate sliders share its
        // requirement, but they are not disabled when it is off.
        BooleanOptionBuilder xaeroFill = builder
                .createBooleanOption(id("xaero_fill_map"))
                .setName(Component.literal("Draw Voxy LOD on Xaero's Map"))
                .setTooltip(gatedTooltip(
                        "Xaero's map can only draw chunks the client has actually loaded, so everything Voxy renders past the vanilla horizon is blank paper on the map even while you are looking at it. This writes that terrain into Xaero's own map tiles, so it saves to its region files and shows on the minimap too. Real chunks always win: only empty tiles are filled, and Xaero overwrites them with the real thing once you go there.",
                        hasVoxyXaero, "Voxy + Xaero's World Map"))
                .setEnabled(hasVoxyXaero)
                .setImpact(OptionImpact.LOW)
                .setDefaultValue(true)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setVoxyXaeroFill,
                        RalroZaConfig::voxyXaeroFill);

        // The slider stores regions, not blocks. The formatter multiplies by 512 before calling
        // blocks(), so 1 shows "512 blocks" and the top stop of 32 shows "16384 blocks". Changing
        // that multiplier changes only the label, never the stored value.
        IntegerOptionBuilder xaeroRadius = builder
                .createIntegerOption(id("xaero_fill_radius"))
                .setName(Component.literal("Map Fill Radius"))
                .setTooltip(gatedTooltip(
                        "How far out from you the map is filled in. The real reach is the smaller of this and Voxy's render distance, so lowering Voxy's lowers this too. Mostly costs disk: every filled region is a map file Xaero then keeps up to date.",
                        hasVoxyXaero, "Voxy + Xaero's World Map"))
                .setEnabled(hasVoxyXaero)
                .setRange(1, 32, 1)
                .setDefaultValue(RalroZaConfig.VOXY_XAERO_MAX_RADIUS_DEFAULT)
                .setImpact(OptionImpact.LOW)
                .setValueFormatter(value -> blocks(value * 512))
                .setStorageHandler(() -> {})
                .setBinding(RalroZaConfig::setVoxyXaeroMaxRadiusRegions, RalroZaConfig::voxyXaeroMaxRadiusRegions);

        // Steps of 4 from 4 to 240 give 60 stops, and 60 tiles/s falls exactly on one. The label
        // carries its own unit instead of going through a helper.
        IntegerOptionBuilder xaeroRate = builder
                .createIntegerOption(id("xaero_fill_rate"))
                .setName(Component.literal("Map Fill Speed"))
                .setTooltip(gatedTooltip(
                        "How fast the map fills, in 64x64-block tiles per second. Each one is 4096 map pixels built on the render thread, so this is the frame-time dial: 60 is one per frame at 60 fps and fills a whole 512-block region in about a second. Lower it if you can feel the fill.",
                        hasVoxyXaero, "Voxy + Xaero's World Map"))
                .setEnabled(hasVoxyXaero)
                .setRange(4, 240, 4)
                .setDefaultValue(RalroZaConfig.VOXY_XAERO_FILL_RATE_DEFAULT)
                .setImpact(OptionImpact.MEDIUM)
                .setValueFormatter(value -> Component.literal(value + " tiles/s"))
                .setStorageHandler(() -> {})
                .setBinding(RalroZaConfig::setVoxyXaeroFillRate, RalroZaConfig::voxyXaeroFillRate);

        // Defaults to on. It shares the Fog Distance group with the percent slider below, and both
        // use the Voxy and Atmospherics flag.
        BooleanOptionBuilder matchFog = builder
                .createBooleanOption(id("atmospherics_match_fog"))
                .setName(Component.literal("Match Fog Distance to Voxy"))
                .setTooltip(gatedTooltip(
                        "Move Atmospherics' fog end out to Voxy's LOD horizon instead of letting it close inside the vanilla render distance. Voxy's LOD renders unfogged, so without this the LOD sits crisp and fully lit right behind a wall of fog. Fog still builds from near the camera - only the end moves. Off = Atmospherics' own distances, unchanged.",
                        hasVoxyAtmospherics, "Voxy + Atmospherics"))
                .setEnabled(hasVoxyAtmospherics)
                .setImpact(OptionImpact.LOW)
                .setDefaultValue(true)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setVoxyAtmosphericsMatchFogDistance,
                        RalroZaConfig::voxyAtmosphericsMatchFogDistance);

        // Steps of 5 from 10 to 200 give 39 stops. Values above 100% are allowed by this range, so
        // the setting can place the fog's close beyond the LOD edge.
        IntegerOptionBuilder fogPercent = builder
                .createIntegerOption(id("atmospherics_fog_percent"))
                .setName(Component.literal("Fog Distance (% of Voxy)"))
                .setTooltip(gatedTooltip(
                        "Where the fog closes, as a percent of the LOD edge - where terrain actually runs out (~1536 blocks), not the render distance. 100% = fog solid right at the edge: normal chunks, seam and LOD share one continuous curve, so the world edge is hidden and the seam has no kink. Lower closes it sooner for denser near fog and a smoother seam, trading some visible LOD. 60-70% = obvious haze.",
                        hasVoxyAtmospherics, "Voxy + Atmospherics"))
                .setEnabled(hasVoxyAtmospherics)
                .setRange(10, 200, 5)
                .setDefaultValue(RalroZaConfig.VOXY_ATMO_FOG_PERCENT_DEFAULT)
                .setImpact(OptionImpact.LOW)
                .setValueFormatter(SodiumConfigIntegration::percent)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setVoxyAtmosphericsFogPercent,
                        RalroZaConfig::voxyAtmosphericsFogPercent);

        // This option is gated on Better Fog and Atmospherics, not Voxy. It is built before the
        // sky colour option but listed after it in the Fog Colour group.
        BooleanOptionBuilder atmosphericsOwnsColour = builder
                .createBooleanOption(id("atmospherics_owns_fog_colour"))
                .setName(Component.literal("Atmospherics Owns Fog Colour"))
                .setTooltip(gatedTooltip(
                        "Let Atmospherics set the fog colour and stop Better Fog writing it. Both mods write the colour and overwrite each other, so you get one neither configured. On, Atmospherics' per-biome colours apply cleanly and Better Fog still drives the fog's distance, density and shape.",
                        hasBetterFogAtmospherics, "Better Fog + Atmospherics"))
                .setEnabled(hasBetterFogAtmospherics)
                .setImpact(OptionImpact.LOW)
                .setDefaultValue(true)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setAtmosphericsOwnsFogColour,
                        RalroZaConfig::atmosphericsOwnsFogColour);

        // This option uses the Voxy and Atmospherics flag, although it sits in one group with two
        // options gated by the Better Fog and Atmospherics flag.
        BooleanOptionBuilder fogColourFromSky = builder
                .createBooleanOption(id("atmospherics_fog_colour_from_sky"))
                .setName(Component.literal("Fog Colour from Sky"))
                .setTooltip(gatedTooltip(
                        "Use Atmospherics' sky colour for the fog too. Fully fogged terrain IS the fog colour, so it only disappears if the sky behind it matches - vanilla and Better Fog both guarantee that, Atmospherics sets the two separately. When they differ, the far edge of the LOD shows as a disc of fog colour against a different sky, and more fog only makes it more solid.",
                        hasVoxyAtmospherics, "Voxy + Atmospherics"))
                .setEnabled(hasVoxyAtmospherics)
                .setImpact(OptionImpact.LOW)
                .setDefaultValue(true)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setVoxyAtmosphericsFogColourFromSky,
                        RalroZaConfig::voxyAtmosphericsFogColourFromSky);

        // This option pairs with the colour option above: both use the Better Fog and Atmospherics
        // flag and both default to on. They are bound to separate config values, so either can be
        // on without the other.
        BooleanOptionBuilder betterFogOwnsDistance = builder
                .createBooleanOption(id("betterfog_owns_distance"))
                .setName(Component.literal("Better Fog Owns Fog Distance"))
                .setTooltip(gatedTooltip(
                        "Split the fog between the two mods: Better Fog drives everything distance-shaped - where the fog starts and closes, its density curve and shape, its cave/void/water/lava handling - and Atmospherics drives the colour. Without this, Atmospherics overwrites Better Fog's distances purely because its injection runs later in the same method.",
                        hasBetterFogAtmospherics, "Better Fog + Atmospherics"))
                .setEnabled(hasBetterFogAtmospherics)
                .setImpact(OptionImpact.LOW)
                .setDefaultValue(true)
                .setStorageHandler(() -> {
                })
                .setBinding(RalroZaConfig::setBetterFogOwnsFogDistance,
                        RalroZaConfig::betterFogOwnsFogDistance);

        // Puts the five cloud options built first into a single group, in build order. Building a
        // page does not show it; the page appears only once it is passed to addPage at the end.
        OptionPageBuilder cloudsPage = builder
                 .createOptionPage()
                 .setName(Component.literal("Clouds x Voxy"))
                 .addOptionGroup(builder
                         .createOptionGroup()
                         .setName(Component.literal("Distance & Occlusion"))
                         .addOption(matchDistance)
                         .addOption(cloudPercent)
                         .addOption(cloudMaxBlocks)
                         .addOption(behindLod)
                         .addOption(behindLodShaders));

        // Puts the three Sable options into one group, in the order they were built.
        OptionPageBuilder sablePage = builder
                 .createOptionPage()
                 .setName(Component.literal("Sable"))
                 .addOptionGroup(builder
                         .createOptionGroup()
                         .setName(Component.literal("Sable Sub-Levels"))
                         .addOption(subLevelDistance)
                         .addOption(sableKeepLoaded)
                         .addOption(sableFarPlane));

        // This page has four groups whose options depend on different flags, so parts of it can be
        // disabled independently. The order of addOptionGroup calls sets the on-screen order:
        // transition, fog, fluids, then map.
        OptionPageBuilder voxyLodPage = builder
                 .createOptionPage()
                 .setName(Component.literal("Voxy LOD"))
                 .addOptionGroup(builder
                         .createOptionGroup()
                         .setName(Component.literal("LOD Transition"))
                         .addOption(lodEdge))
                 .addOptionGroup(builder
                         .createOptionGroup()
                         .setName(Component.literal("LOD Fog"))
                         .addOption(lodFog)
                         .addOption(lodFogEdge)
                         .addOption(lodFogStrength))
                 .addOptionGroup(builder
                         .createOptionGroup()
                         .setName(Component.literal("Fluids in LOD"))
                         .addOption(bigWaterScale))
                 .addOptionGroup(builder
                         .createOptionGroup()
                         .setName(Component.literal("Xaero's Map"))
                         .addOption(xaeroFill)
                         .addOption(xaeroRadius)
                         .addOption(xaeroRate));

        // This page has two groups. The Fog Colour group mixes one Voxy-gated option with two
        // options gated on Better Fog and Atmospherics.
        OptionPageBuilder atmosphericsPage = builder
                 .createOptionPage()
                 .setName(Component.literal("Atmospherics"))
                 .addOptionGroup(builder
                         .createOptionGroup()
                         .setName(Component.literal("Fog Distance"))
                         .addOption(matchFog)
                         .addOption(fogPercent))
                 .addOptionGroup(builder
                         .createOptionGroup()
                         .setName(Component.literal("Fog Colour"))
                         .addOption(fogColourFromSky)
                         .addOption(atmosphericsOwnsColour)
                         .addOption(betterFogOwnsDistance));

        // These flags are computed after the first four pages are built, which only works because
        // they are needed solely by the Better Clouds builders that follow. Like the earlier
        // flags, each is passed to both the tooltip and setEnabled.
        boolean hasBetterClouds = RequiredModsMixinPlugin.allPresent("betterclouds");
        boolean hasVoxyBetterClouds = RequiredModsMixinPlugin.allPresent("voxy", "betterclouds");

        // This is the master switch for the extra decks. The arrangement and shape sliders below
        // are enabled by the same mod flag, not by this toggle, so they stay editable while it is
        // off.
        BooleanOptionBuilder layersEnabled = builder
                 .createBooleanOption(id("bcl_enabled"))
                 .setName(Component.literal("Multi-Layer Sky"))
                 .setTooltip(gatedTooltip(
                         "Draw extra cloud decks above and below the one Better Clouds draws, so the sky has depth instead of being a single sheet. Off restores stock Better Clouds exactly.",
                         hasBetterClouds, "Better Clouds"))
                 .setEnabled(hasBetterClouds)
                 .setImpact(OptionImpact.MEDIUM)
                 .setDefaultValue(true)
                 .setStorageHandler(() -> {
                 })
                 .setBinding(RalroZaConfig::setBetterCloudsLayersEnabled,
                         RalroZaConfig::betterCloudsLayersEnabled);

        // The labels come from arrangementName, so every preset this selector names must have no
        // empty words between underscores. The default is LAYERED_DEPTH.
        EnumOptionBuilder<SkyPreset> skyArrangement = builder
                 .createEnumOption(id("bcl_arrangement"), SkyPreset.class)
                 .setName(Component.literal("Sky Arrangement"))
                 .setTooltip(gatedTooltip(
                         "Which ready-made arrangement of extra decks to use. These only describe the EXTRA decks - the main cloud layer stays exactly as set in Better Clouds' own options. Layered Depth is the safest: the extra decks use the main layer's own cloud size, so they cannot look out of place - they just sit higher and more loosely.",
                         hasBetterClouds, "Better Clouds"))
                 .setEnabled(hasBetterClouds)
                 .setElementNameProvider(SodiumConfigIntegration::arrangementName)
                 .setImpact(OptionImpact.MEDIUM)
                 .setDefaultValue(SkyPreset.LAYERED_DEPTH)
                 .setStorageHandler(() -> {
                 })
                 .setBinding(RalroZaConfig::setBetterCloudsSkyPreset,
                         RalroZaConfig::betterCloudsSkyPreset);

        // A range of 1 to 3 in steps of 1 gives three stops. The formatter prints "1 (off)" for 1
        // and "2 layers" or "3 layers" otherwise. The literal default of 2 means one extra deck on
        // top of the main layer.
        IntegerOptionBuilder layerCount = builder
                 .createIntegerOption(id("bcl_layer_count"))
                 .setName(Component.literal("Cloud Layers"))
                 .setTooltip(gatedTooltip(
                         "Total cloud layers, counting the one Better Clouds draws. 1 = stock (no extra decks). Arrangements that only define one extra deck stop at 2 whatever this says. Each extra deck costs real frames, so raise it last.",
                         hasBetterClouds, "Better Clouds"))
                 .setEnabled(hasBetterClouds)
                 .setRange(1, 3, 1)
                 .setDefaultValue(2)
                 .setImpact(OptionImpact.HIGH)
                 .setValueFormatter(value -> Component.literal(value == 1 ? "1 (off)" : value + " layers"))
                 .setStorageHandler(() -> {
                 })
                 .setBinding(RalroZaConfig::setBetterCloudsLayerCount,
                         RalroZaConfig::betterCloudsLayerCount);

        // Steps of 5 from 10 to 150 give 29 stops, so values above 100% make the extra decks
        // taller than the main layer.
        IntegerOptionBuilder layerDensity = builder
                 .createIntegerOption(id("bcl_density"))
                 .setName(Component.literal("Extra Layer Thickness"))
                 .setTooltip(gatedTooltip(
                         "How tall the clouds on the extra decks are, against your main layer's. The main layer is never touched. 100% is the same cloud as the one below it; lower flattens the deck into something lighter overhead. Height is the safe axis to thin a deck on - a deck holds together horizontally, so flattening it can never break it into scattered squares.",
                         hasBetterClouds, "Better Clouds"))
                 .setEnabled(hasBetterClouds)
                 .setRange(10, 150, 5)
                 .setDefaultValue(RalroZaConfig.BCL_DENSITY_DEFAULT)
                 .setImpact(OptionImpact.LOW)
                 .setValueFormatter(SodiumConfigIntegration::percent)
                 .setStorageHandler(() -> {
                 })
                 .setBinding(RalroZaConfig::setBetterCloudsExtraLayerDensity,
                         RalroZaConfig::betterCloudsExtraLayerDensity);

        // Steps of 5 from 20 to 200 give 37 stops. The default comes from a RalroZaConfig
        // constant.
        IntegerOptionBuilder cloudSize = builder
                 .createIntegerOption(id("bcl_cloud_size"))
                 .setName(Component.literal("Cloud Size"))
                 .setTooltip(gatedTooltip(
                         "How big each individual cloud on the extra decks is, against your main layer's. 100% is the same cloud as the one below it. It stops shrinking once the clouds would come apart - a cloud here is a run of overlapping cubes, and below about 2.5x the cell spacing there is no cloud left, only the cubes. For genuinely small clouds bring the coarseness slider down too, which costs frames.",
                         hasBetterClouds, "Better Clouds"))
                 .setEnabled(hasBetterClouds)
                 .setRange(20, 200, 5)
                 .setDefaultValue(RalroZaConfig.BCL_CLOUD_SIZE_DEFAULT)
                 .setImpact(OptionImpact.LOW)
                 .setValueFormatter(SodiumConfigIntegration::percent)
                 .setStorageHandler(() -> {
                 })
                 .setBinding(RalroZaConfig::setBetterCloudsCloudSize,
                         RalroZaConfig::betterCloudsCloudSize);

        // Steps of 10 from 50 to 400 give 36 stops. This slider is built before the separation
        // slider, but it is listed after it, so it closes the Multi-Layer Sky group.
        IntegerOptionBuilder cloudGap = builder
                 .createIntegerOption(id("bcl_cloud_gap"))
                 .setName(Component.literal("Cloud Grid Coarseness"))
                 .setTooltip(gatedTooltip(
                         "The performance dial for the extra decks, and much the strongest one here: a deck's cell count is its distance divided by this, squared, so 200% is a quarter of the work and 400% a sixteenth. It does not open the sky up - cloud shapes are sampled in world coordinates, so a coarser grid draws the same clouds in the same places out of fewer, bigger cubes. Blockier and cheaper, not sparser. Use Space Between Clouds for sky.",
                         hasBetterClouds, "Better Clouds"))
                 .setEnabled(hasBetterClouds)
                 .setRange(50, 400, 10)
                 .setDefaultValue(RalroZaConfig.BCL_CLOUD_GAP_DEFAULT)
                 .setImpact(OptionImpact.MEDIUM)
                 .setValueFormatter(SodiumConfigIntegration::percent)
                 .setStorageHandler(() -> {
                 })
                 .setBinding(RalroZaConfig::setBetterCloudsCloudGap,
                         RalroZaConfig::betterCloudsCloudGap);

        // This is the narrowest range on the page: 100 to 150 in steps of 5 gives 11 stops, and it
        // cannot go below 100%.
        IntegerOptionBuilder cloudSeparation = builder
                 .createIntegerOption(id("bcl_cloud_separation"))
                 .setName(Component.literal("Space Between Clouds"))
                 .setTooltip(gatedTooltip(
                         "How far apart the clouds on the extra decks sit. 100% is clouds exactly your main layer's size, packed the same way; raising it trims the edge off every cloud, so each gets a little smaller and the lanes of sky between them get wider. The only dial here that really shows more sky, and it is free - cloud width is a shader value, so it costs no cells and no memory. It cannot punch holes through a cloud, and it stops on its own before they break into cubes.",
                         hasBetterClouds, "Better Clouds"))
                 .setEnabled(hasBetterClouds)
                 .setRange(100, 150, 5)
                 .setDefaultValue(RalroZaConfig.BCL_CLOUD_SEPARATION_DEFAULT)
                 .setImpact(OptionImpact.LOW)
                 .setValueFormatter(SodiumConfigIntegration::percent)
                 .setStorageHandler(() -> {
                 })
                 .setBinding(RalroZaConfig::setBetterCloudsCloudSeparation,
                         RalroZaConfig::betterCloudsCloudSeparation);

        // Requires Voxy and Better Clouds together, unlike the layer options above, which need
        // only Better Clouds. This Distance group can therefore be disabled while the layer group
        // stays enabled.
        BooleanOptionBuilder bcMatchDistance = builder
                 .createBooleanOption(id("bc_match_distance"))
                 .setName(Component.literal("Extend Clouds to Voxy LOD"))
                 .setTooltip(gatedTooltip(
                         "Better Clouds sizes its cloud volume from the VANILLA render distance, so its clouds stop at the vanilla horizon while Voxy's LOD carries on behind them. This pushes them out to the LOD edge. Cloud fog follows automatically.",
                         hasVoxyBetterClouds, "Voxy + Better Clouds"))
                 .setEnabled(hasVoxyBetterClouds)
                 .setImpact(OptionImpact.HIGH)
                 .setDefaultValue(true)
                 .setStorageHandler(() -> {
                 })
                 .setBinding(RalroZaConfig::setVoxyBetterCloudsMatchDistance,
                         RalroZaConfig::voxyBetterCloudsMatchDistance);

        // It has the same 10 to 400 range in steps of 10 as the Simple Clouds percent, which gives
        // 40 stops, but it is bound to its own config value and default constant.
        IntegerOptionBuilder bcPercent = builder
                 .createIntegerOption(id("bc_render_percent"))
                 .setName(Component.literal("Cloud Distance (% of LOD Edge)"))
                 .setTooltip(gatedTooltip(
                         "How far to draw clouds, as a percent of where Voxy's LOD terrain actually runs out. 100% = clouds reach exactly as far as terrain does. This can only push the distance out, never pull your own Better Clouds setting in.",
                         hasVoxyBetterClouds, "Voxy + Better Clouds"))
                 .setEnabled(hasVoxyBetterClouds)
                 .setRange(10, 400, 10)
                 .setDefaultValue(RalroZaConfig.VOXY_BC_RENDER_PERCENT_DEFAULT)
                 .setImpact(OptionImpact.HIGH)
                 .setValueFormatter(SodiumConfigIntegration::percent)
                 .setStorageHandler(() -> {
                 })
                 .setBinding(RalroZaConfig::setVoxyBetterCloudsRenderPercent,
                         RalroZaConfig::voxyBetterCloudsRenderPercent);

        // Like the Simple Clouds cap, 0 prints Off and steps of 512 up to 16384 give 33 stops. The
        // default here comes from a RalroZaConfig constant, not a literal 0. The two caps share a
        // display name but have different ids.
        IntegerOptionBuilder bcMaxBlocks = builder
                 .createIntegerOption(id("bc_max_blocks"))
                 .setName(Component.literal("Cloud Distance Cap"))
                 .setTooltip(gatedTooltip(
                         "Hard cap on the extended cloud distance, in blocks. Better Clouds fills a SQUARE grid out to this radius, so cost grows with the square of the distance. Off = no cap.",
                         hasVoxyBetterClouds, "Voxy + Better Clouds"))
                 .setEnabled(hasVoxyBetterClouds)
                 .setRange(0, 16384, 512)
                 .setDefaultValue(RalroZaConfig.VOXY_BC_MAX_BLOCKS_DEFAULT)
                 .setImpact(OptionImpact.HIGH)
                 .setValueFormatter(value -> value == 0 ? Component.literal("Off") : blocks(value))
                 .setStorageHandler(() -> {
                 })
                 .setBinding(RalroZaConfig::setVoxyBetterCloudsMaxBlocks,
                         RalroZaConfig::voxyBetterCloudsMaxBlocks);

        // Holds ten options in two groups. In the first group the separation slider comes before
        // the coarseness slider, which reverses their build order.
        OptionPageBuilder betterCloudsPage = builder
                 .createOptionPage()
                 .setName(Component.literal("Better Clouds"))
                 .addOptionGroup(builder
                         .createOptionGroup()
                         .setName(Component.literal("Multi-Layer Sky"))
                         .addOption(layersEnabled)
                         .addOption(skyArrangement)
                         .addOption(layerCount)
                         .addOption(layerDensity)
                         .addOption(cloudSize)
                         .addOption(cloudSeparation)
                         .addOption(cloudGap))
                 .addOptionGroup(builder
                         .createOptionGroup()
                         .setName(Component.literal("Distance (Voxy)"))
                         .addOption(bcMatchDistance)
                         .addOption(bcPercent)
                         .addOption(bcMaxBlocks));

        // This page is built last but registered fifth of the six. It holds only the two
        // LittleTiles options, both gated on Voxy and LittleTiles.
        OptionPageBuilder littleTilesPage = builder
                 .createOptionPage()
                 .setName(Component.literal("Little Tiles"))
                 .addOptionGroup(builder
                         .createOptionGroup()
                         .setName(Component.literal("LittleTiles in LOD"))
                         .addOption(littleTilesInLod)
                         .addOption(littleTilesMinFill));

        // The page order in Sodium's GUI is the order of the addPage calls, so Better Clouds comes
        // first even though it is built last. A page built above but not added here would never
        // appear. The icon uses the same "ralroza" namespace as id(), written out in full.
        builder
                .registerOwnModOptions()
                .setName("Make it Compatible: Voxy")
                .setNonTintedIcon(ResourceLocation.fromNamespaceAndPath("ralroza", "textures/gui/mod_icon.png"))
                .addPage(betterCloudsPage)
                .addPage(cloudsPage)
                .addPage(sablePage)
                .addPage(voxyLodPage)
                .addPage(littleTilesPage)
                .addPage(atmosphericsPage);
    }
}
