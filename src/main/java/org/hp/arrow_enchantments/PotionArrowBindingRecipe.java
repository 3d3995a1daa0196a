/*
 * Crafting recipe that combines one arrow with one potion item into a single arrow that carries
 * the potion and the POTION_ARROW enchantment. findInputs scans the grid and returns a
 * RecipeInputs pair, or the shared empty pair on any mismatch; matches and assemble both test that
 * pair with isValid. assemble copies the arrow, binds the potion through
 * ArrowStackUtils.setBoundPotion, and adds the enchantment at level 1 when the arrow lacks it.
 */
package org.hp.arrow_enchantments;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.CommonHooks;

public final class PotionArrowBindingRecipe extends CustomRecipe {
    public static final PotionArrowBindingRecipe INSTANCE = new PotionArrowBindingRecipe();
    /**
     * Shared rejection value; both stacks are empty, so isValid is false.
     */
    private static final RecipeInputs EMPTY_INPUTS = new RecipeInputs(ItemStack.EMPTY, ItemStack.EMPTY);
    public static final MapCodec<PotionArrowBindingRecipe> MAP_CODEC =
        MapCodec.unit(INSTANCE);
    public static final StreamCodec<RegistryFriendlyByteBuf, PotionArrowBindingRecipe> STREAM_CODEC =
        StreamCodec.unit(INSTANCE);

    public static final RecipeSerializer<PotionArrowBindingRecipe> SERIALIZER =
        new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    @Override
    public boolean matches(final CraftingInput input, final Level level) {
        return findInputs(input).isValid();
    }

    @Override
    public ItemStack assemble(final CraftingInput input) {
        RecipeInputs inputs = findInputs(input);
        if (!inputs.isValid()) {
            return ItemStack.EMPTY;
        }

        // Work on a single-item copy so the crafting input itself is never modified.
        ItemStack result = inputs.arrow().copyWithCount(1);
        // Because the result is a one-arrow copy, a grid holding 16 arrows still yields one bound
        // arrow per craft.
        ArrowStackUtils.setBoundPotion(result, inputs.potion());
        // An existing level is kept. An arrow that already has POTION_ARROW at level 2 stays at 2;
        // only a missing enchantment gets level 1.
        if (ArrowStackUtils.getEnchantmentLevel(result, ModEnchantments.POTION_ARROW) <= 0) {
            // resolveLookup can return null when no registry access is available. The craft then
            // yields nothing rather than an arrow without the enchantment.
            HolderLookup.RegistryLookup<Enchantment> enchantments = CommonHooks.resolveLookup(Registries.ENCHANTMENT);
            if (enchantments == null) {
                return ItemStack.EMPTY;
            }
            // getOrThrow throws if potion_arrow is missing from the loaded enchantment data.
            result.enchant(
                enchantments.getOrThrow(ModEnchantments.POTION_ARROW),
                1
            );
        }
        return result;
    }

    public RecipeSerializer<PotionArrowBindingRecipe> getSerializer() {
        return SERIALIZER;
    }

    /**
     * Accepts exactly two occupied slots: one arrow and one PotionItem. Any other item, a second
     * arrow or a second potion rejects the grid.
     */
    private static RecipeInputs findInputs(final CraftingInput input) {
        ItemStack arrow = ItemStack.EMPTY;
        ItemStack potion = ItemStack.EMPTY;
        int occupied = 0;

        for (int slot = 0; slot < input.size(); slot++) {
            ItemStack stack = input.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }
            occupied++;

            if (ArrowStackUtils.isArrow(stack)) {
                if (!arrow.isEmpty()) {
                    return EMPTY_INPUTS;
                }
                arrow = stack;
            } else if (stack.getItem() instanceof PotionItem) {
                if (!potion.isEmpty()) {
                    return EMPTY_INPUTS;
                }
                potion = stack;
            } else {
                return EMPTY_INPUTS;
            }
        }

        return occupied == 2 && !arrow.isEmpty() && !potion.isEmpty()
            ? new RecipeInputs(arrow, potion)
            : EMPTY_INPUTS;
    }

    /**
     * Holds the grid's own stacks, not copies, so assemble copies the arrow before changing it.
     */
    private record RecipeInputs(ItemStack arrow, ItemStack potion) {
        private boolean isValid() {
            return !arrow.isEmpty() && !potion.isEmpty();
        }
    }
}
