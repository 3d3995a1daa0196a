// Plain stand-in for Minecraft's Items: the items the mod and its tests use.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantable;

public final class Items {
	/**
	 * Default maps hold only the components this stub reads; Minecraft items also carry stack
	 * size, item name, rarity and others.
	 */
	public static final Item AIR = register("air", new Item(64, Map.of()));
	public static final Item ARROW = register("arrow", new ArrowItem());
	public static final Item SPECTRAL_ARROW = register("spectral_arrow", new ArrowItem());
	public static final Item POTION = register("potion", new PotionItem());
	public static final Item SPLASH_POTION = register("splash_potion", new PotionItem());
	public static final Item BOOK = register("book", new Item(64, Map.of(DataComponents.ENCHANTABLE, new Enchantable(1))));
	public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item(1, Map.of()));
	public static final Item TRIDENT = register("trident", new Item(1, Map.of(DataComponents.ENCHANTABLE, new Enchantable(1))));
	public static final Item LIGHTNING_ROD = register("lightning_rod", new Item(64, Map.of()));
	public static final Item BOW = register("bow", new BowItem());
	public static final Item CROSSBOW = register("crossbow", new CrossbowItem());
	public static final Item STICK = register("stick", new Item(64, Map.of()));

	private static Item register(String name, Item item) {
		return Registry.register(BuiltInRegistries.ITEM, Identifier.parse(name), item);
	}
}
