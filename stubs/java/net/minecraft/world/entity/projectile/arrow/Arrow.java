// Plain stand-in for Minecraft's Arrow.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
	/**
	 * No potion effects on hit, unlike Minecraft's Arrow.
	 */
	public Arrow(Level level, LivingEntity owner, ItemStack pickupItem, ItemStack weapon) {
		super(level, owner, pickupItem, weapon);
	}
}
