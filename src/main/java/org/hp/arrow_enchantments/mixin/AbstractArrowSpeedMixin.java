/*
 * Multiplies an arrow's motion right after shoot sets it. The factor comes from the speed level
 * stored in the arrow's persistent data, so the arrow leaves faster than the launch alone would
 * send it.
 */
package org.hp.arrow_enchantments.mixin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

import org.hp.arrow_enchantments.ArrowSpeedEvents;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AbstractArrow.class, remap = false)
public abstract class AbstractArrowSpeedMixin {
    @Inject(method = "shoot", at = @At("RETURN"), remap = false)
    private void arrow_enchantments$increaseSpeed(
            double x,
            double y,
            double z,
            float velocity,
            float inaccuracy,
            CallbackInfo ci
    ) {
        AbstractArrow arrow = (AbstractArrow) (Object) this;
        CompoundTag data = arrow.getPersistentData();
        // An arrow with no stored level reads as 0 and is left untouched.
        int level = data.getIntOr(ArrowSpeedEvents.SPEED_LEVEL_KEY, 0);

        // The boost is applied only once per arrow, even if shoot is called again
        if (level <= 0 || data.getBooleanOr(ArrowSpeedEvents.SPEED_APPLIED_KEY, false)) {
            return;
        }

        // The flag is written before scaling, so a later shoot call on the same arrow sees it and
        // returns early.
        data.putBoolean(ArrowSpeedEvents.SPEED_APPLIED_KEY, true);
        arrow.setDeltaMovement(arrow.getDeltaMovement().scale(ArrowSpeedEvents.getSpeedMultiplier(level)));
    }
}
