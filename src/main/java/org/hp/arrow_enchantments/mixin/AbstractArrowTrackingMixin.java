/*
 * Runs at the start of every arrow tick and hands the arrow to ArrowTrackingEvents.steerArrow to
 * adjust its flight, skipping arrows stuck in the ground.
 */
package org.hp.arrow_enchantments.mixin;

import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

import org.hp.arrow_enchantments.ArrowTrackingEvents;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AbstractArrow.class, remap = false)
public abstract class AbstractArrowTrackingMixin {
    @Shadow(remap = false)
    protected abstract boolean isInGround();

    @Inject(method = "tick", at = @At("HEAD"), remap = false)
    private void arrow_enchantments$steerTowardNearbyTargets(CallbackInfo ci) {
        // Once the arrow has landed, no steering happens for as long as it stays in the ground.
        if (isInGround()) {
            return;
        }

        ArrowTrackingEvents.steerArrow((AbstractArrow) (Object) this);
    }
}
