// Plain stand-in for Minecraft's Item: a max stack size and default components.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.extensions.IItemExtension;

public class Item implements IItemExtension {
	private final int maxStackSize;
	private final Map<DataComponentType<?>, Object> components;

	public Item(int maxStackSize, Map<DataComponentType<?>, Object> components) {
		this.maxStackSize = maxStackSize;
		this.components = components;
	}

	public int getDefaultMaxStackSize() {
		return maxStackSize;
	}

	public Map<DataComponentType<?>, Object> components() {
		return components;
	}

	// The item's id in title case, e.g. spectral_arrow gives "Spectral Arrow".
	public Component getName(ItemStack stack) {
		StringBuilder name = new StringBuilder();
		for (String word : BuiltInRegistries.ITEM.getKey(this).getPath().split("_")) {
			name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		// Minecraft gives a translatable name from the item's description id, not a literal built
		// from the registry path.
		return Component.literal(name.toString());
	}

	public record TooltipContext(HolderLookup.Provider registries) {
	}
}
