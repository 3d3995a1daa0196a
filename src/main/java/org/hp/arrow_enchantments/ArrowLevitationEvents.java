/*
 * When an arrow is created from ammunition with Levitation, turns off the arrow's gravity so it
 * keeps a straight line instead of dropping. It is called from the firing code rather than from an
 * event.
 */
package org.hp.arrow_enchantments;

import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;

public final class ArrowLevitationEvents {
    private ArrowLevitationEvents() {
    }

    public static void copyLevitationEnchantment(AbstractArrow arrow, ItemStack ammunition) {
        if (ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.LEVITATION) > 0) {
            arrow.setNoGravity(true);
        }
    }
}
