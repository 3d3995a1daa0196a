// Plain stand-in for Minecraft's LootTable: named pools, rolled into stacks.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * A duplicate pool name silently replaces the pool here; NeoForge throws.
 */
public class LootTable {
	private final Map<String, LootPool> pools = new LinkedHashMap<>();

	public LootPool getPool(String name) {
		return pools.get(name);
	}

	public void addPool(LootPool pool) {
		pools.put(pool.getName(), pool);
	}

	public List<ItemStack> getRandomItems(RandomSource random) {
		List<ItemStack> items = new ArrayList<>();
		pools.values().forEach(pool -> pool.addRandomItems(random, items));
		return items;
	}
}
