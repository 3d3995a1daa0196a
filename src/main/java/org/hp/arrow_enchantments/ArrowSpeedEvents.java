/*
 * Copies the ammunition's speed enchantment level onto a fired arrow and turns a level into a
 * velocity multiplier; SPEED_APPLIED_KEY is a marker that ArrowSplittingEvents also sets.
 */
package org.hp.arrow_enchantments;

import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;

public final class ArrowSpeedEvents {
    public static final String SPEED_LEVEL_KEY = "arrow_enchantments_speed_level";
    public static final String SPEED_APPLIED_KEY = "arrow_enchantments_speed_applied";

    private ArrowSpeedEvents() {
    }

    public static void copySpeedEnchantment(AbstractArrow arrow, ItemStack ammunition) {
        int level = ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.SPEED);
        if (level > 0) {
            arrow.getPersistentData().putInt(SPEED_LEVEL_KEY, level);
        }
    }

    /**
     * Clamps the level to 0 through the configured max. For example, level 4 with max 3 and 0.25
     * per level gives 1.75; negative levels give 1.0.
     */
    public static double getSpeedMultiplier(int level) {
        return 1.0D + Math.min(Math.max(level, 0), Config.SPEED_MAX_LEVEL.get())
                * Config.SPEED_BONUS_PER_LEVEL.get();
    }
}
