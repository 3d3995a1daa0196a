/*
 * Overrides ItemStack.isEnchantable for arrow stacks only; other stacks fall through to the normal
 * check.
 */
package org.hp.arrow_enchantments.mixin;

import net.minecraft.world.item.ItemStack;

import org.hp.arrow_enchantments.ArrowStackUtils;
import org.hp.arrow_enchantments.Config;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ItemStack.class, remap = false)
public abstract class ArrowStackEnchantabilityMixin {
    @Inject(method = "isEnchantable", at = @At("HEAD"), cancellable = true, remap = false)
    private void arrow_enchantments$makeArrowsEnchantable(CallbackInfoReturnable<Boolean> cir) {
        ItemStack stack = (ItemStack) (Object) this;
        if (!ArrowStackUtils.isArrow(stack)) {
            return;
        }

        // A configured 0 makes no arrow enchantable, and an arrow that already has an enchantment
        // cannot be enchanted again through this check.
        cir.setReturnValue(Config.ARROW_ENCHANTABILITY.get() > 0 && !stack.isEnchanted());
    }
}
