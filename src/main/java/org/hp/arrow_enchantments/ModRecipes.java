/*
 * Registers serializers for the three custom recipes. Each supplier returns the static SERIALIZER
 * of its recipe class, so the registry entry and that recipe's getSerializer are the same object.
 * Recipe data selects a serializer by its registered name, such as
 * arrow_enchantments:enchanted_arrow_merge.
 */
package org.hp.arrow_enchantments;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
        DeferredRegister.create(Registries.RECIPE_SERIALIZER, "arrow_enchantments");

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<EnchantedArrowMergeRecipe>> ENCHANTED_ARROW_MERGE =
        SERIALIZERS.register("enchanted_arrow_merge", () -> EnchantedArrowMergeRecipe.SERIALIZER);

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<PotionArrowBindingRecipe>> POTION_ARROW_BINDING =
        SERIALIZERS.register("potion_arrow_binding", () -> PotionArrowBindingRecipe.SERIALIZER);

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<ThunderEnchantmentRecipe>> THUNDER_ENCHANTMENT =
        SERIALIZERS.register("thunder_enchantment", () -> ThunderEnchantmentRecipe.SERIALIZER);

    private ModRecipes() {
    }
}
