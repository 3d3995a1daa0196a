// Plain stand-in for Minecraft's LootPool: entries rolled a number of times when its conditions pass.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public final class LootPool {
	private final Builder builder;

	private LootPool(Builder builder) {
		this.builder = builder;
	}

	public static Builder lootPool() {
		return new Builder();
	}

	public String getName() {
		return builder.name;
	}

	public void addRandomItems(RandomSource random, List<ItemStack> items) {
		if (builder.conditions.stream().allMatch(condition -> condition.test(random))) {
			for (int roll = builder.rolls.getInt(random); roll > 0; roll--) {
				// Picks an entry uniformly; Minecraft picks by entry weight and adds luck-scaled
				// bonus rolls.
				items.add(builder.entries.get(random.nextInt(builder.entries.size())).createItemStack(random));
			}
		}
	}

	public static final class Builder {
		private final List<LootItem> entries = new ArrayList<>();
		private final List<LootItemRandomChanceCondition> conditions = new ArrayList<>();
		private String name;
		private NumberProvider rolls;

		public Builder name(String name) {
			this.name = name;
			return this;
		}

		public Builder add(LootItem entry) {
			entries.add(entry);
			return this;
		}

		public Builder setRolls(NumberProvider rolls) {
			this.rolls = rolls;
			return this;
		}

		public Builder when(LootItemRandomChanceCondition condition) {
			conditions.add(condition);
			return this;
		}

		public LootPool build() {
			return new LootPool(this);
		}
	}
}
