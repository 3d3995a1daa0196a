// Plain stand-in for Minecraft's Enchantment: a data-defined entry with its items, level and costs.
package net.minecraft.world.item.enchantment;

import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record Enchantment(Component description, EnchantmentDefinition definition) {
	public int getMaxLevel() {
		return definition.maxLevel();
	}

	public int getMinCost(int level) {
		return definition.minCost().calculate(level);
	}

	public boolean isSupportedItem(ItemStack stack) {
		return stack.is(definition.supportedItems());
	}

	public record EnchantmentDefinition(HolderSet<Item> supportedItems, Optional<HolderSet<Item>> primaryItems,
			int weight, int maxLevel, Cost minCost, Cost maxCost, int anvilCost) {
	}

	public record Cost(int base, int perLevelAboveFirst) {
		public int calculate(int level) {
			return base + perLevelAboveFirst * (level - 1);
		}
	}
}
