// Plain stand-in for NeoForge's IItemExtension: the enchantment rules an item can override.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;

public interface IItemExtension {
	default boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
		return stack.is(Items.ENCHANTED_BOOK) || enchantment.value().isSupportedItem(stack);
	}

	/**
	 * With primary items set, NeoForge also requires supportsEnchantment.
	 */
	default boolean isPrimaryItemFor(ItemStack stack, Holder<Enchantment> enchantment) {
		return stack.is(Items.BOOK) || enchantment.value().definition().primaryItems().map(stack::is)
				.orElse(supportsEnchantment(stack, enchantment));
	}
}
