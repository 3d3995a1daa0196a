// Plain stand-in for Minecraft's CustomRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class CustomRecipe {
	public abstract boolean matches(CraftingInput input, Level level);

	/**
	 * Minecraft's also takes registry lookups.
	 */
	public abstract ItemStack assemble(CraftingInput input);
}
