/*
 * Adds two methods to Item that decide which enchantments a stack accepts. Arrows accept Sharpness
 * and Knockback; otherwise the enchantment's own item rules apply. supportsEnchantment is also the
 * last test inside isPrimaryItemFor.
 */
package org.hp.arrow_enchantments.mixin;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

import org.hp.arrow_enchantments.ArrowStackUtils;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = Item.class, remap = false)
public abstract class ArrowEnchantmentCompatibilityMixin {
    public boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        if (ArrowStackUtils.isArrow(stack) && (enchantment.is(Enchantments.SHARPNESS) || enchantment.is(Enchantments.KNOCKBACK))) {
            return true;
        }

        // Enchanted books accept every enchantment, and any other stack defers to the
        // enchantment's supported items.
        return stack.is(Items.ENCHANTED_BOOK) || enchantment.value().isSupportedItem(stack);
    }

    public boolean isPrimaryItemFor(ItemStack stack, Holder<Enchantment> enchantment) {
        if (ArrowStackUtils.isArrow(stack) && (enchantment.is(Enchantments.SHARPNESS) || enchantment.is(Enchantments.KNOCKBACK))) {
            return true;
        }
        if (stack.is(Items.BOOK)) {
            return true;
        }

        Optional<HolderSet<Item>> primaryItems = enchantment.value().definition().primaryItems();
        // An enchantment with no primary item set treats every supported stack as primary. A stack
        // that is supported but outside a non-empty primary set returns false.
        return supportsEnchantment(stack, enchantment) && (primaryItems.isEmpty() || stack.is(primaryItems.get()));
    }
}
