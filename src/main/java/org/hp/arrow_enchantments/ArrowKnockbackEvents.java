package org.hp.arrow_enchantments;

import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Holds the helper that records the ammunition's knockback level on a fired arrow.
 */
public final class ArrowKnockbackEvents {
    public static final String KNOCKBACK_LEVEL_KEY = "arrow_enchantments_knockback_level";

    private ArrowKnockbackEvents() {
    }

    /**
     * Writes the key only for levels above zero; absence means no knockback level was recorded.
     */
    public static void copyKnockbackEnchantment(AbstractArrow arrow, ItemStack ammunition) {
        int level = ArrowStackUtils.getEnchantmentLevel(ammunition, Enchantments.KNOCKBACK);
        if (level > 0) {
            arrow.getPersistentData().putInt(KNOCKBACK_LEVEL_KEY, level);
        }
    }
}
