// Plain stand-in for NeoForge's ArrowLooseEvent: posted before a bow shoots.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Lacks the charge and ammo flag that NeoForge's event carries.
 */
public class ArrowLooseEvent extends Event implements ICancellableEvent {
	private final Player player;
	private final ItemStack bow;
	private final Level level;

	public ArrowLooseEvent(Player player, ItemStack bow, Level level) {
		this.player = player;
		this.bow = bow;
		this.level = level;
	}

	public Player getEntity() {
		return player;
	}

	public ItemStack getBow() {
		return bow;
	}

	public Level getLevel() {
		return level;
	}
}
