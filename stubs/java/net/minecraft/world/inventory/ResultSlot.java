// Plain stand-in for Minecraft's ResultSlot: shows the matching recipe's result; taking it uses one of each input.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

public class ResultSlot {
	private final Player player;
	private final CraftingContainer craftSlots;

	public ResultSlot(Player player, CraftingContainer craftSlots) {
		this.player = player;
		this.craftSlots = craftSlots;
	}

	public ItemStack getItem() {
		CraftingInput input = craftSlots.asCraftInput();
		ServerLevel level = (ServerLevel) player.level();
		return level.recipeAccess().getRecipeFor(input, level).map(recipe -> recipe.assemble(input)).orElse(ItemStack.EMPTY);
	}

	/**
	 * Takes one per input but returns no remainders such as empty buckets, unlike Minecraft's
	 * onTake.
	 */
	public void onTake(Player player, ItemStack result) {
		for (int slot = 0; slot < craftSlots.getContainerSize(); slot++) {
			ItemStack stack = craftSlots.getItem(slot);
			if (!stack.isEmpty()) {
				craftSlots.setItem(slot, stack.copyWithCount(stack.getCount() - 1));
			}
		}
	}
}
