/*
 * Stops a player from loading a crossbow when the projectile it would take is a stack that
 * ArrowStackUtils.isProtectedSingleton flags. It does this by cancelling tryLoadProjectiles at its
 * head with false and showing a message.
 */
package org.hp.arrow_enchantments.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;

import org.hp.arrow_enchantments.ArrowStackUtils;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = CrossbowItem.class, remap = false)
public abstract class CrossbowMixin {
    @Inject(method = "tryLoadProjectiles", at = @At("HEAD"), cancellable = true, remap = false)
    private static void arrow_enchantments$preserveFinalArrow(
            LivingEntity entity,
            ItemStack crossbow,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // Creative players (instabuild) skip the check, and shooters that are not players are
        // never blocked.
        if (entity instanceof Player player
                && !player.getAbilities().instabuild
                && ArrowStackUtils.isProtectedSingleton(player.getProjectile(crossbow))) {
            ArrowStackUtils.showProtectedArrowMessage(player);
            // Returning false before any vanilla code runs means nothing is loaded and the stack
            // stays where it is.
            cir.setReturnValue(false);
        }
    }
}
