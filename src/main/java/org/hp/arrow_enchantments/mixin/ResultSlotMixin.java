/*
 * Makes taking the result of the enchanted-arrow merge recipe use up both input stacks entirely,
 * not just one item from each. The head of onTake records the enchanted and plain input slots and
 * the overflow item. The return of onTake clears those slots and gives the overflow to the player.
 * The fields carry state between the two injections of one onTake call and are reset afterwards.
 */
package org.hp.arrow_enchantments.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

import org.hp.arrow_enchantments.ArrowStackUtils;
import org.hp.arrow_enchantments.EnchantedArrowMergeRecipe;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ResultSlot.class, remap = false)
public abstract class ResultSlotMixin {
    @Shadow(remap = false)
    @Final
    private CraftingContainer craftSlots;

    @Unique
    private boolean arrow_enchantments$consumeWholeStacks;

    /**
     * -1 means no slot is recorded; the indexes hold only between the head and the return of one
     * onTake.
     */
    @Unique
    private int arrow_enchantments$enchantedArrowInput = -1;

    @Unique
    private int arrow_enchantments$plainArrowInput = -1;

    @Unique
    private ItemStack arrow_enchantments$overflow = ItemStack.EMPTY;

    @Inject(method = "onTake", at = @At("HEAD"), remap = false)
    private void arrow_enchantments$rememberMergeRecipe(Player player, ItemStack result, CallbackInfo ci) {
        // The grid is read here because the vanilla body that follows consumes ingredients, which
        // would change what isMergeInput and getOverflowItem see.
        CraftingInput input = craftSlots.asCraftInput();
        arrow_enchantments$consumeWholeStacks = EnchantedArrowMergeRecipe.isMergeInput(input);
        arrow_enchantments$enchantedArrowInput = -1;
        arrow_enchantments$plainArrowInput = -1;
        arrow_enchantments$overflow = arrow_enchantments$consumeWholeStacks
                ? EnchantedArrowMergeRecipe.getOverflowItem(input)
                : ItemStack.EMPTY;

        if (arrow_enchantments$consumeWholeStacks) {
            for (int i = 0; i < craftSlots.getContainerSize(); i++) {
                ItemStack stack = craftSlots.getItem(i);
                if (stack.isEmpty()) {
                    continue;
                }

                // Every non-empty slot is sorted by whether it has any enchantment, and the last
                // index in each group wins. For example, enchanted arrows in slot 0 and plain
                // arrows in slot 4 record 0 and 4.
                if (ArrowStackUtils.hasAnyEnchantment(stack)) {
                    arrow_enchantments$enchantedArrowInput = i;
                } else {
                    arrow_enchantments$plainArrowInput = i;
                }
            }
        }
    }

    @Inject(method = "onTake", at = @At("RETURN"), remap = false)
    private void arrow_enchantments$consumeRemainingInputs(Player player, ItemStack result, CallbackInfo ci) {
        if (!arrow_enchantments$consumeWholeStacks) {
            return;
        }

        arrow_enchantments$consumeWholeStacks = false;

        // Only the two recorded slots are emptied, whatever the vanilla take left in them.
        if (arrow_enchantments$enchantedArrowInput >= 0 && !craftSlots.getItem(arrow_enchantments$enchantedArrowInput).isEmpty()) {
            craftSlots.setItem(arrow_enchantments$enchantedArrowInput, ItemStack.EMPTY);
        }
        if (arrow_enchantments$plainArrowInput >= 0 && !craftSlots.getItem(arrow_enchantments$plainArrowInput).isEmpty()) {
            craftSlots.setItem(arrow_enchantments$plainArrowInput, ItemStack.EMPTY);
        }

        // Overflow that does not fit in the inventory is dropped at the player.
        if (!arrow_enchantments$overflow.isEmpty() && !player.getInventory().add(arrow_enchantments$overflow)) {
            player.drop(arrow_enchantments$overflow, false);
        }

        arrow_enchantments$enchantedArrowInput = -1;
        arrow_enchantments$plainArrowInput = -1;
        arrow_enchantments$overflow = ItemStack.EMPTY;
    }
}
