// Plain stand-in for Minecraft's RecipeManager: the recipes read from data/<ns>/recipe/*.json.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.Level;

public record RecipeManager(List<CustomRecipe> recipes) {
	public Optional<CustomRecipe> getRecipeFor(CraftingInput input, Level level) {
		return recipes.stream().filter(recipe -> recipe.matches(input, level)).findFirst();
	}
}
