// Plain stand-in for Minecraft's SetEnchantmentsFunction: on a book it gives an enchanted book.
package net.minecraft.world.level.storage.loot.functions;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public final class SetEnchantmentsFunction {

	public static class Builder {
		private final Map<Holder<Enchantment>, NumberProvider> enchantments = new LinkedHashMap<>();

		public Builder withEnchantment(Holder<Enchantment> enchantment, NumberProvider level) {
			enchantments.put(enchantment, level);
			return this;
		}

		/**
		 * A book turns into a new single enchanted book, dropping its other data; levels are
		 * always set, never added.
		 */
		public ItemStack apply(ItemStack stack, RandomSource random) {
			boolean book = stack.is(Items.BOOK);
			ItemStack result = book ? new ItemStack(Items.ENCHANTED_BOOK) : stack;
			ItemEnchantments levels = book ? ItemEnchantments.EMPTY : result.getEnchantments();
			for (Map.Entry<Holder<Enchantment>, NumberProvider> entry : enchantments.entrySet()) {
				levels = levels.withLevel(entry.getKey(), entry.getValue().getInt(random));
			}
			result.set(book ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS, levels);
			return result;
		}
	}
}
