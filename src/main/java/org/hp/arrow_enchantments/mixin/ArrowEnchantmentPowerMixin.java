/*
 * Swaps the item stack passed into EnchantmentHelper's cost and selection routines, so that arrows
 * are scored with the enchantability set in Config. Both injections run at the head of their
 * method and share one helper, which returns either the original stack or an adjusted copy.
 */
package org.hp.arrow_enchantments.mixin;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.hp.arrow_enchantments.ArrowStackUtils;
import org.hp.arrow_enchantments.Config;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = EnchantmentHelper.class, remap = false)
public abstract class ArrowEnchantmentPowerMixin {
    @ModifyVariable(
            method = "getEnchantmentCost",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0,
            remap = false
    )
    private static ItemStack arrow_enchantments$applyEnchantabilityToCost(ItemStack itemStack) {
        return arrow_enchantments$withEnchantability(itemStack);
    }

    @ModifyVariable(
            method = "selectEnchantment",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0,
            remap = false
    )
    private static ItemStack arrow_enchantments$applyEnchantabilityToSelection(ItemStack itemStack) {
        return arrow_enchantments$withEnchantability(itemStack);
    }

    private static ItemStack arrow_enchantments$withEnchantability(ItemStack itemStack) {
        if (!ArrowStackUtils.isArrow(itemStack)) {
            return itemStack;
        }

        // A configured value of 0 or less passes the stack through unchanged.
        int enchantability = Config.ARROW_ENCHANTABILITY.get();
        if (enchantability <= 0) {
            return itemStack;
        }

        // The component is set on a copy, so the caller's real stack keeps its components and only
        // these two calls see the change. For example, a configured 10 makes an arrow score like
        // an item with enchantability 10.
        ItemStack modifiedStack = itemStack.copy();
        modifiedStack.set(DataComponents.ENCHANTABLE, new Enchantable(enchantability));
        return modifiedStack;
    }
}
