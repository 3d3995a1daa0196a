package org.hp.arrow_enchantments;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's common config; each key is its constant's name in lower case.
 */
public final class Config {
    /**
     * Every define call below runs in the static initializer against this one builder. The
     * defaults combine as the tests expect. Speed 3 launches at 1 + 3 × 0.25 = 1.75 times the
     * plain speed. Tracking 3 searches 8 + 2 × 4 = 16 blocks and steers 0.15 + 2 × 0.05 = 0.25 of
     * the way per step. Duplication 3 adds 3 × 4 = 12 arrows per refill. Frost 3 gives 3 × 3 = 9
     * seconds (180 ticks) of Slowness. Pull 3 pushes with 3 × 0.4 = 1.2.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // Enchantability given to arrows at the enchanting table; 0 keeps vanilla behaviour.
    public static final ModConfigSpec.IntValue ARROW_ENCHANTABILITY = BUILDER.defineInRange("arrow_enchantability", 10, 0, 100);
    // Multiplier on the extra damage of Sharpness arrows.
    public static final ModConfigSpec.DoubleValue SHARPNESS_DAMAGE_MULTIPLIER = BUILDER.defineInRange("sharpness_damage_multiplier", 1.0, 0.0, 10.0);
    // Extra launch speed per Speed level, as a fraction of the normal speed.
    public static final ModConfigSpec.DoubleValue SPEED_BONUS_PER_LEVEL = BUILDER.defineInRange("speed_bonus_per_level", 0.25, 0.0, 10.0);
    // Highest Speed level that counts.
    public static final ModConfigSpec.IntValue SPEED_MAX_LEVEL = BUILDER.defineInRange("speed_max_level", 3, 0, 10);
    // Seconds between Duplication refills.
    public static final ModConfigSpec.IntValue DUPLICATION_INTERVAL_SECONDS = BUILDER.defineInRange("duplication_interval_seconds", 30, 1, 3600);
    // Arrows added per Duplication level at each refill.
    public static final ModConfigSpec.IntValue DUPLICATION_ARROWS_PER_LEVEL = BUILDER.defineInRange("duplication_arrows_per_level", 4, 0, 64);
    // Highest Duplication level that counts.
    public static final ModConfigSpec.IntValue DUPLICATION_MAX_LEVEL = BUILDER.defineInRange("duplication_max_level", 3, 0, 10);
    // Multiplier on the duration of a bound potion's effects; 0 turns them off.
    public static final ModConfigSpec.DoubleValue POTION_EFFECT_DURATION_MULTIPLIER = BUILDER.defineInRange("potion_effect_duration_multiplier", 1.0, 0.0, 10.0);
    // Ticks between Tracking steering steps.
    public static final ModConfigSpec.IntValue TRACKING_STEERING_INTERVAL_TICKS = BUILDER.defineInRange("tracking_steering_interval_ticks", 1, 1, 20);
    // Highest Tracking level that counts.
    public static final ModConfigSpec.IntValue TRACKING_MAX_LEVEL = BUILDER.defineInRange("tracking_max_level", 3, 0, 10);
    // Tracking search range at level 1, in blocks.
    public static final ModConfigSpec.DoubleValue TRACKING_BASE_RANGE = BUILDER.defineInRange("tracking_base_range", 8.0, 0.0, 64.0);
    // Extra Tracking range per level above the first.
    public static final ModConfigSpec.DoubleValue TRACKING_RANGE_PER_LEVEL = BUILDER.defineInRange("tracking_range_per_level", 4.0, 0.0, 64.0);
    // Smallest cosine between the flight direction and a target that Tracking accepts.
    public static final ModConfigSpec.DoubleValue TRACKING_MIN_FORWARD_DOT = BUILDER.defineInRange("tracking_min_forward_dot", 0.5, -1.0, 1.0);
    // Share of the turn toward the target taken per step at level 1.
    public static final ModConfigSpec.DoubleValue TRACKING_BASE_STEERING = BUILDER.defineInRange("tracking_base_steering", 0.15, 0.0, 1.0);
    // Extra steering share per level above the first.
    public static final ModConfigSpec.DoubleValue TRACKING_STEERING_PER_LEVEL = BUILDER.defineInRange("tracking_steering_per_level", 0.05, 0.0, 1.0);
    // Power of the explosion an Explosion arrow sets off.
    public static final ModConfigSpec.DoubleValue EXPLOSION_POWER = BUILDER.defineInRange("explosion_power", 2.0, 0.0, 10.0);
    // Radius of the Explosion arrow's extra damage, in blocks.
    public static final ModConfigSpec.DoubleValue EXPLOSION_DAMAGE_RADIUS = BUILDER.defineInRange("explosion_damage_radius", 3.0, 0.0, 16.0);
    // Extra explosion damage per Explosion level.
    public static final ModConfigSpec.DoubleValue EXPLOSION_DAMAGE_PER_LEVEL = BUILDER.defineInRange("explosion_damage_per_level", 4.0, 0.0, 100.0);
    // Highest Explosion level that counts.
    public static final ModConfigSpec.IntValue EXPLOSION_MAX_LEVEL = BUILDER.defineInRange("explosion_max_level", 3, 0, 10);
    // Highest Pull level that counts.
    public static final ModConfigSpec.IntValue PULL_MAX_LEVEL = BUILDER.defineInRange("pull_max_level", 3, 0, 10);
    // Pull impulse per Pull level.
    public static final ModConfigSpec.DoubleValue PULL_STRENGTH_PER_LEVEL = BUILDER.defineInRange("pull_strength_per_level", 0.4, 0.0, 5.0);
    // Seconds of Glowing that a Mark arrow gives.
    public static final ModConfigSpec.IntValue MARK_DURATION_SECONDS = BUILDER.defineInRange("mark_duration_seconds", 10, 0, 3600);
    // Highest Frost level that counts.
    public static final ModConfigSpec.IntValue FROST_MAX_LEVEL = BUILDER.defineInRange("frost_max_level", 3, 0, 10);
    // Seconds of Slowness per Frost level.
    public static final ModConfigSpec.IntValue FROST_DURATION_SECONDS_PER_LEVEL = BUILDER.defineInRange("frost_duration_seconds_per_level", 3, 0, 600);
    // Amplifier of the Slowness that a Frost arrow gives.
    public static final ModConfigSpec.IntValue FROST_AMPLIFIER = BUILDER.defineInRange("frost_amplifier", 1, 0, 255);
    // Radius around the impact in which Thunder looks for enemies.
    public static final ModConfigSpec.DoubleValue THUNDER_TARGET_RADIUS = BUILDER.defineInRange("thunder_target_radius", 8.0, 0.0, 32.0);
    // Highest Thunder level that counts.
    public static final ModConfigSpec.IntValue THUNDER_MAX_LEVEL = BUILDER.defineInRange("thunder_max_level", 3, 0, 10);
    // Enemies struck per Thunder level.
    public static final ModConfigSpec.IntValue THUNDER_TARGETS_PER_LEVEL = BUILDER.defineInRange("thunder_targets_per_level", 2, 0, 16);
    // Most enemies one Thunder hit strikes.
    public static final ModConfigSpec.IntValue THUNDER_MAX_TARGETS_PER_HIT = BUILDER.defineInRange("thunder_max_targets_per_hit", 4, 0, 32);
    // Level of the Thunder book the crafting recipe makes.
    public static final ModConfigSpec.IntValue THUNDER_CRAFTED_BOOK_LEVEL = BUILDER.defineInRange("thunder_crafted_book_level", 1, 1, 10);
    // Highest Splitting level that counts.
    public static final ModConfigSpec.IntValue SPLITTING_MAX_LEVEL = BUILDER.defineInRange("splitting_max_level", 3, 0, 10);
    // Extra arrows per Splitting level.
    public static final ModConfigSpec.IntValue SPLITTING_ARROWS_PER_LEVEL = BUILDER.defineInRange("splitting_arrows_per_level", 2, 0, 16);
    // Most extra arrows one shot splits into.
    public static final ModConfigSpec.IntValue SPLITTING_MAX_EXTRA_ARROWS_PER_SHOT = BUILDER.defineInRange("splitting_max_extra_arrows_per_shot", 4, 0, 64);
    // Largest angle between a split arrow and the original, in degrees.
    public static final ModConfigSpec.DoubleValue SPLITTING_SPREAD_ANGLE_DEGREES = BUILDER.defineInRange("splitting_spread_angle_degrees", 10.0, 0.0, 60.0);
    // Length of the Sonic Wave beam, in blocks.
    public static final ModConfigSpec.DoubleValue SONIC_WAVE_RANGE = BUILDER.defineInRange("sonic_wave_range", 10.0, 1.0, 64.0);
    // Half-width of the Sonic Wave beam, in blocks.
    public static final ModConfigSpec.DoubleValue SONIC_WAVE_HALF_WIDTH = BUILDER.defineInRange("sonic_wave_half_width", 1.0, 0.0, 8.0);
    // Sonic Wave damage per level.
    public static final ModConfigSpec.DoubleValue SONIC_WAVE_DAMAGE_PER_LEVEL = BUILDER.defineInRange("sonic_wave_damage_per_level", 2.0, 0.0, 100.0);
    // Highest Sonic Wave level that counts, and the highest on loot books.
    public static final ModConfigSpec.IntValue SONIC_WAVE_MAX_LEVEL = BUILDER.defineInRange("sonic_wave_max_level", 3, 1, 10);
    // Chance of a Sonic Wave book in ancient city chests.
    public static final ModConfigSpec.DoubleValue SONIC_WAVE_ANCIENT_CITY_CHANCE = BUILDER.defineInRange("sonic_wave_ancient_city_chance", 0.1, 0.0, 1.0);
    // Chance of a Sonic Wave book from a warden.
    public static final ModConfigSpec.DoubleValue SONIC_WAVE_WARDEN_CHANCE = BUILDER.defineInRange("sonic_wave_warden_chance", 0.25, 0.0, 1.0);

    /**
     * Static fields initialize in textual order, so this must stay below every define call. Placed
     * higher, it would build a spec without the keys that follow it.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Holds static config values only and is never instantiated.
     */
    private Config() {
    }
}
