// Plain stand-in for Minecraft's ItemEnchantments: levels by enchantment, saved by id through RegistryOps.
package net.minecraft.world.item.enchantment;

import java.util.Set;
import java.util.stream.Collectors;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;

public final class ItemEnchantments {
	public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());
	public static final Codec<ItemEnchantments> CODEC = new Codec<>() {
		@Override
		public Tag write(ItemEnchantments enchantments, DynamicOps<?> ops) {
			CompoundTag tag = new CompoundTag();
			enchantments.levels.forEach((holder, level) -> tag.putInt(id(holder).toString(), level));
			return tag;
		}

		@Override
		public ItemEnchantments read(Tag tag, DynamicOps<?> ops) {
			ItemEnchantments enchantments = EMPTY;
			for (String key : ((CompoundTag) tag).keySet()) {
				Holder<Enchantment> holder = ((RegistryOps<?>) ops).lookup().lookupOrThrow(Registries.ENCHANTMENT)
						.getOrThrow(ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(key)));
				enchantments = enchantments.withLevel(holder, ((CompoundTag) tag).getIntOr(key, 0));
			}
			return enchantments;
		}
	};

	private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels;

	private ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels) {
		this.levels = levels;
	}

	private static Identifier id(Holder<Enchantment> holder) {
		return ((Holder.Reference<Enchantment>) holder).key().identifier();
	}

	public ItemEnchantments withLevel(Holder<Enchantment> enchantment, int level) {
		Object2IntLinkedOpenHashMap<Holder<Enchantment>> copy = new Object2IntLinkedOpenHashMap<>(levels);
		// Any level is kept, even zero or below; Minecraft rejects levels outside 1 to 255 and
		// drops non-positive ones when set.
		copy.put(enchantment, level);
		return new ItemEnchantments(copy);
	}

	public int getLevel(Holder<Enchantment> enchantment) {
		return levels.getInt(enchantment);
	}

	public Set<Holder<Enchantment>> keySet() {
		return levels.keySet();
	}

	public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
		return levels.object2IntEntrySet();
	}

	public boolean isEmpty() {
		return levels.isEmpty();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ItemEnchantments enchantments && levels.equals(enchantments.levels);
	}

	@Override
	public int hashCode() {
		return levels.hashCode();
	}

	@Override
	public String toString() {
		return levels.object2IntEntrySet().stream().map(entry -> id(entry.getKey()).getPath() + " " + entry.getIntValue())
				.collect(Collectors.joining(", ", "[", "]"));
	}
}
