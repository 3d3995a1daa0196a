// Plain stand-in for Minecraft's ArrowItem.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class ArrowItem extends Item {
	public ArrowItem() {
		super(64, Map.of());
	}

	public AbstractArrow createArrow(Level level, ItemStack ammo, LivingEntity shooter, ItemStack weapon) {
		return new Arrow(level, shooter, ammo.copyWithCount(1), weapon);
	}

	// Only a plain arrow item shot from a bow with Infinity is not used up.
	public boolean isInfinite(ItemStack ammo, ItemStack bow, Player player) {
		return ammo.is(Items.ARROW) && bow.getEnchantments().keySet().stream().anyMatch(holder -> holder.is(Enchantments.INFINITY));
	}
}
