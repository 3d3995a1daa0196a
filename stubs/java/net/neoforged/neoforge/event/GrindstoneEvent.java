// Plain stand-in for NeoForge's GrindstoneEvent.
package net.neoforged.neoforge.event;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class GrindstoneEvent extends Event {
	private final ItemStack top;
	private final ItemStack bottom;

	protected GrindstoneEvent(ItemStack top, ItemStack bottom) {
		this.top = top;
		this.bottom = bottom;
	}

	public ItemStack getTopItem() {
		return top;
	}

	public ItemStack getBottomItem() {
		return bottom;
	}

	// Posted when items are placed in the grindstone; canceled, the grindstone gives nothing.
	public static class OnPlaceItem extends GrindstoneEvent implements ICancellableEvent {
		public OnPlaceItem(ItemStack top, ItemStack bottom) {
			super(top, bottom);
		}
	}
}
