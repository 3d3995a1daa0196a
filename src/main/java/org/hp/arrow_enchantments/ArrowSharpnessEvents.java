/*
 * Works in two steps. copySharpnessEnchantment stores the vanilla Sharpness level from the
 * ammunition in the arrow's data. On the server, the damage handler adds a level-based bonus to
 * any incoming damage whose direct entity is an arrow.
 */
package org.hp.arrow_enchantments;

import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Records Sharpness on fired arrows and adds its extra damage when such an arrow hits.
 */
@EventBusSubscriber(modid = "arrow_enchantments")
public final class ArrowSharpnessEvents {
    public static final String SHARPNESS_LEVEL_KEY = "arrow_enchantments_sharpness_level";

    private ArrowSharpnessEvents() {
    }

    public static void copySharpnessEnchantment(AbstractArrow arrow, ItemStack ammunition) {
        int level = ArrowStackUtils.getEnchantmentLevel(ammunition, Enchantments.SHARPNESS);
        if (level > 0) {
            arrow.getPersistentData().putInt(SHARPNESS_LEVEL_KEY, level);
        }
    }

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        // Only the direct entity is checked, so the bonus applies only to damage that an arrow
        // deals itself.
        if (event.isCanceled() || event.getEntity().level().isClientSide()
                || !(event.getSource().getDirectEntity() instanceof AbstractArrow arrow)) {
            return;
        }
        // An arrow without the key reads level 0, which adds nothing.
        event.setAmount(event.getAmount()
                + getSharpnessDamageBonus(arrow.getPersistentData().getIntOr(SHARPNESS_LEVEL_KEY, 0)));
    }

    /**
     * The bonus is 1 plus 0.5 for each level above the first, times the config multiplier: level 3
     * with multiplier 1 gives 2.0, and level 0 or below gives 0.
     */
    public static float getSharpnessDamageBonus(int level) {
        return level > 0 ? (float) ((0.5D * (level - 1) + 1.0D) * Config.SHARPNESS_DAMAGE_MULTIPLIER.get()) : 0.0F;
    }
}
