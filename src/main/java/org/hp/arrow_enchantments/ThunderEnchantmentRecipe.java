/*
 * Crafting recipe that turns a full 3x3 grid into a THUNDER enchanted book. The grid needs a
 * trident top center, an enchanted book in the middle and lightning rods in the other seven slots.
 * hasValidPattern performs the slot check for both matches and assemble. assemble then takes the
 * level from Config and builds a new book through the enchantment registry lookup.
 */
package org.hp.arrow_enchantments;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.CommonHooks;

public final class ThunderEnchantmentRecipe extends CustomRecipe {
    public static final ThunderEnchantmentRecipe INSTANCE = new ThunderEnchantmentRecipe();
    public static final MapCodec<ThunderEnchantmentRecipe> MAP_CODEC =
        MapCodec.unit(INSTANCE);
    public static final StreamCodec<RegistryFriendlyByteBuf, ThunderEnchantmentRecipe> STREAM_CODEC =
        StreamCodec.unit(INSTANCE);

    public static final RecipeSerializer<ThunderEnchantmentRecipe> SERIALIZER =
        new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    @Override
    public boolean matches(final CraftingInput input, final Level level) {
        return hasValidPattern(input);
    }

    @Override
    public ItemStack assemble(final CraftingInput input) {
        if (!hasValidPattern(input)) {
            return ItemStack.EMPTY;
        }

        // Caps the configured crafted level at the configured maximum; for example, a crafted
        // level of 5 with a maximum of 3 gives 3.
        int craftedLevel = Math.min(Config.THUNDER_CRAFTED_BOOK_LEVEL.get(), Config.THUNDER_MAX_LEVEL.get());
        // A null lookup means no registry access, and the craft yields EMPTY.
        HolderLookup.RegistryLookup<Enchantment> enchantments = CommonHooks.resolveLookup(Registries.ENCHANTMENT);
        // The book in the grid contributes nothing; the result is a new book with only THUNDER.
        return enchantments == null
            ? ItemStack.EMPTY
            : EnchantmentHelper.createBook(
                new EnchantmentInstance(enchantments.getOrThrow(ModEnchantments.THUNDER), craftedLevel)
            );
    }

    public RecipeSerializer<ThunderEnchantmentRecipe> getSerializer() {
        return SERIALIZER;
    }

    private static boolean hasValidPattern(final CraftingInput input) {
        // Any input that is not exactly 3 by 3, such as a 2 by 2 grid, never matches.
        if (input.width() != 3 || input.height() != 3) {
            return false;
        }

        // Trident top-center, enchanted book in the middle, lightning rods everywhere else.
        for (int slot = 0; slot < input.size(); slot++) {
            ItemStack stack = input.getItem(slot);
            // Every slot must be filled; one empty slot rejects the pattern.
            if (stack.isEmpty()) {
                return false;
            }

            // Slots are row-major: x is the column and y the row. Slot 1 is (1,0), top center, and
            // slot 4 is (1,1), the center.
            int x = slot % 3;
            int y = slot / 3;
            if (x == 1 && y == 0) {
                if (!stack.is(Items.TRIDENT)) {
                    return false;
                }
            } else if (x == 1 && y == 1) {
                if (!stack.is(Items.ENCHANTED_BOOK)) {
                    return false;
                }
            } else if (!stack.is(Items.LIGHTNING_ROD)) {
                return false;
            }
        }

        return true;
    }
}
