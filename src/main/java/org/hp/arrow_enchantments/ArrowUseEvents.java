/*
 * Cancels a bow release and shows the player a message when the chosen ammunition is flagged by
 * ArrowStackUtils.isProtectedSingleton. The shot is allowed in creative mode or when the arrow is
 * infinite for that weapon.
 */
package org.hp.arrow_enchantments;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;

@EventBusSubscriber(modid = Arrow_enchantments.MODID)
public final class ArrowUseEvents {

	private ArrowUseEvents() {
	}

	@SubscribeEvent
	public static void onArrowLoose(ArrowLooseEvent event) {
		ItemStack weapon = event.getBow();
		Player player = event.getEntity();
		if (player.getAbilities().instabuild) {
			return;
		}
		ItemStack arrow = player.getProjectile(weapon);
		if (!ArrowStackUtils.isProtectedSingleton(arrow)) {
			return;
		}
		// Infinite arrows are not consumed, so the shot is allowed.
		if (arrow.getItem() instanceof ArrowItem arrowItem && arrowItem.isInfinite(arrow, weapon, player)) {
			return;
		}
		ArrowStackUtils.showProtectedArrowMessage(player);
		event.setCanceled(true);
	}
}
