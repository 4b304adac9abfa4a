/*
 * Builds one Forge config spec for the hybrids' abilities: a switch for crop growth from a
 * Buzzhowl sneeze, plus bounded integers for crop reach and count, beehive capacity, rest and
 * re-entry ticks, and how many bees a dance calls. Every value is defined on the shared builder
 * before SPEC is built, so new entries must be declared above SPEC.
 */
package com.example.examplemod.hybrid;

import net.minecraftforge.common.ForgeConfigSpec;

/** Common config for the hybrids' world-changing abilities. */
public final class HybridAbilityConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue CROP_GROWTH = BUILDER
            .comment("Whether a Buzzhowl's pollen sneeze grows nearby crops")
            .define("cropGrowth", true);
    // Radius 3 scans a 7x7x7 cube around the sneezing hybrid.
    public static final ForgeConfigSpec.IntValue CROP_RADIUS = BUILDER
            .defineInRange("cropRadius", 3, 0, 8);
    public static final ForgeConfigSpec.IntValue CROP_CAP = BUILDER
            .comment("Most crops one sneeze advances by a stage")
            .defineInRange("cropCap", 4, 0, 64);
    public static final ForgeConfigSpec.IntValue HIVE_SLOTS = BUILDER
            .comment("Honeyhorns one beehive holds at a time")
            .defineInRange("hiveSlots", 3, 1, 16);
    /**
     * At 20 ticks a second, the default of 2400 is two minutes.
     */
    public static final ForgeConfigSpec.IntValue HIVE_REST = BUILDER
            .comment("Ticks a Honeyhorn rests inside a beehive")
            .defineInRange("hiveRest", 2400, 20, 72000);
    public static final ForgeConfigSpec.IntValue HIVE_COOLDOWN = BUILDER
            .comment("Ticks before a released Honeyhorn may enter a hive again")
            .defineInRange("hiveCooldown", 2400, 0, 72000);
    /**
     * HybridBeeHints.attract compares this with all live hints in the level, not just those from
     * one dance.
     */
    public static final ForgeConfigSpec.IntValue BEE_CAP = BUILDER
            .comment("Most bees one flower dance calls")
            .defineInRange("beeCap", 3, 0, 16);

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private HybridAbilityConfig() {}
}
