/*
 * Hooks the end of ArrowItem.createArrow, once the arrow entity has been built from the ammunition
 * stack. It passes that entity and the stack to each enchantment handler in turn, so the fired
 * arrow carries what the stack carried. AbstractArrowSpeedMixin reads the speed level from the
 * arrow's persistent data when shoot returns, so the level must already be on the arrow before
 * shoot is called.
 */
package org.hp.arrow_enchantments.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.hp.arrow_enchantments.ArrowControlEvents;
import org.hp.arrow_enchantments.ArrowExplosionEvents;
import org.hp.arrow_enchantments.ArrowKnockbackEvents;
import org.hp.arrow_enchantments.ArrowLevitationEvents;
import org.hp.arrow_enchantments.ArrowPotionEvents;
import org.hp.arrow_enchantments.ArrowSharpnessEvents;
import org.hp.arrow_enchantments.ArrowSonicWaveEvents;
import org.hp.arrow_enchantments.ArrowSpeedEvents;
import org.hp.arrow_enchantments.ArrowSplittingEvents;
import org.hp.arrow_enchantments.ArrowThunderEvents;
import org.hp.arrow_enchantments.ArrowTrackingEvents;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ArrowItem.class, remap = false)
public abstract class ArrowItemExplosionMixin {
    @Inject(method = "createArrow", at = @At("RETURN"), remap = false)
    private void arrow_enchantments$carryArrowEnchantments(
            Level level,
            ItemStack ammunition,
            LivingEntity shooter,
            ItemStack weapon,
            CallbackInfoReturnable<AbstractArrow> cir
    ) {
        // cir.getReturnValue() is the arrow that createArrow is about to return, and every call
        // below receives that same entity.
        ArrowExplosionEvents.copyExplosionEnchantment(cir.getReturnValue(), ammunition);
        ArrowControlEvents.copyControlEnchantments(cir.getReturnValue(), ammunition);
        ArrowKnockbackEvents.copyKnockbackEnchantment(cir.getReturnValue(), ammunition);
        ArrowLevitationEvents.copyLevitationEnchantment(cir.getReturnValue(), ammunition);
        ArrowPotionEvents.copyPotionBinding(cir.getReturnValue(), ammunition);
        ArrowSharpnessEvents.copySharpnessEnchantment(cir.getReturnValue(), ammunition);
        ArrowSpeedEvents.copySpeedEnchantment(cir.getReturnValue(), ammunition);
        ArrowSonicWaveEvents.copySonicWaveEnchantment(cir.getReturnValue(), ammunition);
        ArrowSplittingEvents.copySplittingEnchantment(cir.getReturnValue(), ammunition);
        ArrowThunderEvents.copyThunderEnchantment(cir.getReturnValue(), ammunition);
        ArrowTrackingEvents.copyTrackingEnchantment(cir.getReturnValue(), ammunition);
    }
}
