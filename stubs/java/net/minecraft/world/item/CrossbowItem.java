// Plain stand-in for Minecraft's CrossbowItem: loading uses up one arrow.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.level.Level;

public class CrossbowItem extends Item {
	public CrossbowItem() {
		super(1, Map.of(DataComponents.ENCHANTABLE, new Enchantable(1)));
	}

	public boolean releaseUsing(ItemStack crossbow, Level level, LivingEntity entity) {
		// Loads however briefly the crossbow was drawn; Minecraft loads only once it is fully
		// charged.
		return tryLoadProjectiles(entity, crossbow);
	}

	private static boolean tryLoadProjectiles(LivingEntity shooter, ItemStack crossbow) {
		if (!(shooter instanceof Player player) || player.getProjectile(crossbow).isEmpty()) {
			return false;
		}
		if (!player.getAbilities().instabuild) {
			player.getProjectile(crossbow).shrink(1);
		}
		return true;
	}
}
