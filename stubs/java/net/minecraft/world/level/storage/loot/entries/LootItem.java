// Plain stand-in for Minecraft's LootItem entry: one item, passed through its functions.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.SetEnchantmentsFunction;

public final class LootItem {
	private final Item item;
	private final List<SetEnchantmentsFunction.Builder> functions = new ArrayList<>();

	private LootItem(Item item) {
		this.item = item;
	}

	/**
	 * Returns the entry itself, not a builder as in Minecraft, with no weight or conditions.
	 */
	public static LootItem lootTableItem(Item item) {
		return new LootItem(item);
	}

	public LootItem apply(SetEnchantmentsFunction.Builder function) {
		functions.add(function);
		return this;
	}

	public ItemStack createItemStack(RandomSource random) {
		ItemStack stack = new ItemStack(item);
		for (SetEnchantmentsFunction.Builder function : functions) {
			stack = function.apply(stack, random);
		}
		return stack;
	}
}
