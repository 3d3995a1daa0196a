/*
 * Generates a getter that lets other code read the baseDamage field of any AbstractArrow.
 */
package org.hp.arrow_enchantments.mixin;

import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = AbstractArrow.class, remap = false)
public interface AbstractArrowAccessor {
    @Accessor(value = "baseDamage", remap = false)
    double arrow_enchantments$getBaseDamage();
}
