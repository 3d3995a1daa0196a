// Plain stand-in for Minecraft's BowItem: a fully drawn shot along the player's look.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;

public class BowItem extends Item {
	public BowItem() {
		super(1, Map.of(DataComponents.ENCHANTABLE, new Enchantable(1)));
	}

	/**
	 * Always a full-draw critical shot; Minecraft's releaseUsing scales power by draw time and
	 * also wears the bow.
	 */
	public boolean releaseUsing(ItemStack bow, Level level, LivingEntity entity) {
		if (!(entity instanceof Player player) || NeoForge.EVENT_BUS.post(new ArrowLooseEvent(player, bow, level)).isCanceled()) {
			return false;
		}
		ItemStack ammo = player.getProjectile(bow);
		if (!(ammo.getItem() instanceof ArrowItem arrowItem)) {
			return false;
		}
		AbstractArrow arrow = arrowItem.createArrow(level, ammo, player, bow);
		Vec3 look = player.getLookAngle();
		arrow.shoot(look.x, look.y, look.z, 3.0F, 1.0F);
		arrow.setCritArrow(true);
		level.addFreshEntity(arrow);
		if (!player.getAbilities().instabuild && !arrowItem.isInfinite(ammo, bow, player)) {
			ammo.shrink(1);
		}
		return true;
	}
}
