// Plain stand-in for Minecraft's ItemStack: an item, a count and its components.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
	// {id, count, components: {component id: its codec's tag}}; only persistent components are kept.
	public static final Codec<ItemStack> CODEC = new Codec<>() {
		@Override
		@SuppressWarnings("unchecked")
		public Tag write(ItemStack stack, DynamicOps<?> ops) {
			CompoundTag tag = new CompoundTag();
			// An empty or air stack is written like any other; Minecraft's ItemStack codec refuses
			// empty stacks.
			tag.putString("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
			tag.putInt("count", stack.count);
			CompoundTag components = new CompoundTag();
			// Every component with a codec is saved, including the item's defaults; Minecraft
			// saves only the patch of changes from those defaults.
			stack.components.forEach((type, value) -> {
				if (type.codec() != null) {
					components.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(),
							((Codec<Object>) type.codec()).write(value, ops));
				}
			});
			tag.put("components", components);
			return tag;
		}

		@Override
		@SuppressWarnings("unchecked")
		public ItemStack read(Tag tag, DynamicOps<?> ops) {
			CompoundTag compound = (CompoundTag) tag;
			ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getOptional(Identifier.parse(compound.getStringOr("id", "")))
					.orElseThrow(), compound.getIntOr("count", 1));
			CompoundTag components = (CompoundTag) compound.get("components");
			for (String key : components.keySet()) {
				DataComponentType<Object> type = (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE
						.getOptional(Identifier.parse(key)).orElseThrow();
				stack.set(type, type.codec().read(components.get(key), ops));
			}
			return stack;
		}
	};

	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components;

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this(item, count, new LinkedHashMap<>(item.components()));
	}

	private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
		this.item = item;
		this.count = count;
		this.components = components;
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return a.getItem() == b.getItem() && a.components.equals(b.components);
	}

	public boolean isEmpty() {
		return item == Items.AIR || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void grow(int amount) {
		count += amount;
	}

	public void shrink(int amount) {
		count -= amount;
	}

	public int getMaxStackSize() {
		// Ignores any max stack size component on the stack; Minecraft reads that component first.
		return item.getDefaultMaxStackSize();
	}

	public ItemStack copy() {
		return copyWithCount(count);
	}

	public ItemStack copyWithCount(int newCount) {
		return isEmpty() ? EMPTY : new ItemStack(item, newCount, new LinkedHashMap<>(components));
	}

	public boolean is(Item other) {
		return getItem() == other;
	}

	public boolean is(TagKey<Item> tag) {
		return tag.values().contains(getItem());
	}

	public boolean is(HolderSet<Item> items) {
		return items.contains(getItem());
	}

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		return (T) components.get(type);
	}

	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
		T value = get(type);
		return value == null ? fallback : value;
	}

	public boolean has(DataComponentType<?> type) {
		return components.containsKey(type);
	}

	public <T> T set(DataComponentType<T> type, T value) {
		T old = get(type);
		if (value == null) {
			components.remove(type);
		} else {
			components.put(type, value);
		}
		return old;
	}

	public <T> T remove(DataComponentType<? extends T> type) {
		T old = get(type);
		components.remove(type);
		return old;
	}

	public ItemEnchantments getEnchantments() {
		return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
	}

	public boolean isEnchanted() {
		return !getEnchantments().isEmpty();
	}

	public void enchant(Holder<Enchantment> enchantment, int level) {
		set(DataComponents.ENCHANTMENTS, getEnchantments().withLevel(enchantment, level));
	}

	public boolean isEnchantable() {
		return has(DataComponents.ENCHANTABLE) && !isEnchanted();
	}

	public boolean supportsEnchantment(Holder<Enchantment> enchantment) {
		return getItem().supportsEnchantment(this, enchantment);
	}

	public boolean isPrimaryItemFor(Holder<Enchantment> enchantment) {
		return getItem().isPrimaryItemFor(this, enchantment);
	}

	public Component getHoverName() {
		return getItem().getName(this);
	}

	// The hover name, then whatever the tooltip event's listeners add.
	public List<Component> getTooltipLines(Item.TooltipContext context) {
		List<Component> lines = new ArrayList<>(List.of(getHoverName()));
		// Minecraft also adds enchantment, attribute and other lines before posting the event;
		// here only the name precedes it.
		NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, lines, context));
		return lines;
	}

	@Override
	public String toString() {
		ItemEnchantments stored = getOrDefault(DataComponents.STORED_ENCHANTMENTS, getEnchantments());
		// Minecraft prints the count and the item instead, without hover names or enchantments.
		return getCount() + " " + getHoverName().getString() + (stored.isEmpty() ? "" : " " + stored);
	}
}
