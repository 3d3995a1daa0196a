// Plain stand-in for Minecraft's EnchantmentHelper, with a plain enchanting-table rule of its own.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnchantmentHelper {

	public static ItemStack createBook(EnchantmentInstance instance) {
		ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
		book.set(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY.withLevel(instance.enchantment(), instance.level()));
		return book;
	}

	// Cost of table slot 0..2: grows with the slot and the bookshelves; 0 for a stack that cannot be enchanted.
	public static int getEnchantmentCost(RandomSource random, int slot, int bookcases, ItemStack stack) {
		if (!stack.has(DataComponents.ENCHANTABLE)) {
			return 0;
		}
		// This stub's own formula, simpler than the enchanting table in Minecraft.
		return (slot + 1) * (1 + Math.min(bookcases, 15) / 2) + random.nextInt(3);
	}

	// The enchantability raises the power reached; each primary enchantment offers its highest level within it.
	public static List<EnchantmentInstance> selectEnchantment(RandomSource random, ItemStack stack, int level,
			Stream<Holder<Enchantment>> possible) {
		Enchantable enchantable = stack.get(DataComponents.ENCHANTABLE);
		if (enchantable == null) {
			return List.of();
		}
		int power = level + 1 + random.nextInt(enchantable.value() / 2 + 1);
		List<EnchantmentInstance> offers = new ArrayList<>();
		int totalWeight = 0;
		for (Holder<Enchantment> holder : possible.filter(stack::isPrimaryItemFor).toList()) {
			for (int enchantmentLevel = holder.value().getMaxLevel(); enchantmentLevel > 0; enchantmentLevel--) {
				if (power >= holder.value().getMinCost(enchantmentLevel)) {
					offers.add(new EnchantmentInstance(holder, enchantmentLevel));
					totalWeight += holder.value().definition().weight();
					break;
				}
			}
		}
		if (offers.isEmpty()) {
			return List.of();
		}
		int pick = random.nextInt(totalWeight);
		for (EnchantmentInstance offer : offers) {
			pick -= offer.enchantment().value().definition().weight();
			if (pick < 0) {
				// Gives one offer at most, whereas Minecraft may add further compatible
				// enchantments.
				return List.of(offer);
			}
		}
		return List.of();
	}
}
