// Plain stand-in for Minecraft's crafting grid container.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

/**
 * A class here; Minecraft's CraftingContainer is an interface.
 */
public class CraftingContainer {
	private final int width;
	private final int height;
	private final List<ItemStack> items;

	public CraftingContainer(int width, int height) {
		this.width = width;
		this.height = height;
		this.items = new ArrayList<>(Collections.nCopies(width * height, ItemStack.EMPTY));
	}

	public CraftingInput asCraftInput() {
		return CraftingInput.of(width, height, List.copyOf(items));
	}

	public int getContainerSize() {
		return items.size();
	}

	public ItemStack getItem(int slot) {
		return items.get(slot);
	}

	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
	}
}
