/*
 * Shapeless crafting recipe that merges one enchanted arrow stack with one unenchanted arrow stack
 * into a single enchanted stack, provided ArrowStackUtils.hasSameArrowData accepts the pair.
 * findEnchantedArrow checks the grid and returns the enchanted stack, and matches, assemble,
 * isMergeInput and getOverflowItem all build on it. assemble caps the summed count at the smallest
 * max stack size, and getOverflowItem returns whatever did not fit. The recipe has no fields, so
 * both codecs are unit codecs that carry no data.
 */
package org.hp.arrow_enchantments;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class EnchantedArrowMergeRecipe extends CustomRecipe {
    /**
     * Shared instance that both unit codecs decode to; with no fields, one instance serves every
     * use.
     */
    public static final EnchantedArrowMergeRecipe INSTANCE = new EnchantedArrowMergeRecipe();

    public static final MapCodec<EnchantedArrowMergeRecipe> MAP_CODEC =
        MapCodec.unit(INSTANCE);

    public static final StreamCodec<RegistryFriendlyByteBuf, EnchantedArrowMergeRecipe> STREAM_CODEC =
        StreamCodec.unit(INSTANCE);

    /**
     * Pairs the data and network codecs; ModRecipes registers this object under
     * enchanted_arrow_merge.
     */
    public static final RecipeSerializer<EnchantedArrowMergeRecipe> SERIALIZER =
        new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    @Override
    public boolean matches(final CraftingInput input, final Level level) {
        return !findEnchantedArrow(input).isEmpty();
    }

    @Override
    public ItemStack assemble(final CraftingInput input) {
        ItemStack enchantedArrow = findEnchantedArrow(input);
        if (enchantedArrow.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // Sums every occupied slot, so the plain arrows count too, and takes the smallest max
        // stack size of all inputs as the cap. Example: 40 enchanted plus 50 plain, both with a
        // max of 64, gives a total of 90 and a result of 64.
        int totalCount = 0;
        int maxStack = enchantedArrow.getMaxStackSize();
        for (int slot = 0; slot < input.size(); slot++) {
            ItemStack stack = input.getItem(slot);
            if (!stack.isEmpty()) {
                totalCount += stack.getCount();
                maxStack = Math.min(maxStack, stack.getMaxStackSize());
            }
        }

        // copyWithCount keeps the enchanted stack's components, so the plain arrows take on its
        // enchantments.
        return enchantedArrow.copyWithCount(Math.min(totalCount, maxStack));
    }

    /**
     * Same test as matches, but static and with no Level, so a grid can be checked outside recipe
     * matching.
     */
    public static boolean isMergeInput(final CraftingInput input) {
        return !findEnchantedArrow(input).isEmpty();
    }

    /**
     * Repeats the count logic from assemble and returns the part above the cap. With 40 plus 50
     * and a cap of 64 this gives 26 enchanted arrows; with 10 plus 20 it gives EMPTY.
     */
    public static ItemStack getOverflowItem(final CraftingInput input) {
        ItemStack enchantedArrow = findEnchantedArrow(input);
        if (enchantedArrow.isEmpty()) {
            return ItemStack.EMPTY;
        }

        int totalCount = 0;
        int maxStack = enchantedArrow.getMaxStackSize();
        for (int slot = 0; slot < input.size(); slot++) {
            ItemStack stack = input.getItem(slot);
            if (!stack.isEmpty()) {
                totalCount += stack.getCount();
                maxStack = Math.min(maxStack, stack.getMaxStackSize());
            }
        }

        int overflow = totalCount - maxStack;
        return overflow > 0 ? enchantedArrow.copyWithCount(overflow) : ItemStack.EMPTY;
    }

    public RecipeSerializer<EnchantedArrowMergeRecipe> getSerializer() {
        return SERIALIZER;
    }

    /**
     * Matches only when exactly two slots are occupied, both hold arrows, one is enchanted and one
     * is not, and the pair passes hasSameArrowData; otherwise it returns EMPTY. It returns the
     * grid's own stack, so callers copy it before changing anything.
     */
    private static ItemStack findEnchantedArrow(final CraftingInput input) {
        ItemStack enchantedArrow = ItemStack.EMPTY;
        ItemStack plainArrow = ItemStack.EMPTY;
        int occupied = 0;

        for (int slot = 0; slot < input.size(); slot++) {
            ItemStack stack = input.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }

            occupied++;
            if (!ArrowStackUtils.isArrow(stack)) {
                // Any non-arrow item rejects the whole grid at once.
                return ItemStack.EMPTY;
            }

            if (ArrowStackUtils.hasAnyEnchantment(stack)) {
                if (!enchantedArrow.isEmpty()) {
                    // A second enchanted stack rejects the grid, so two enchanted stacks are never
                    // merged.
                    return ItemStack.EMPTY;
                }
                enchantedArrow = stack;
            } else {
                if (!plainArrow.isEmpty()) {
                    return ItemStack.EMPTY;
                }
                plainArrow = stack;
            }
        }

        // Both kinds must be present; a lone enchanted or lone plain stack does not match.
        if (occupied != 2 || enchantedArrow.isEmpty() || plainArrow.isEmpty()) {
            return ItemStack.EMPTY;
        }
        if (!ArrowStackUtils.hasSameArrowData(enchantedArrow, plainArrow)) {
            return ItemStack.EMPTY;
        }

        return enchantedArrow;
    }
}
