// Plain stand-in for Minecraft's Player: abilities, an inventory, ammunition lookup and a tick event.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
	private final Abilities abilities = new Abilities();
	private final Inventory inventory = new Inventory();

	protected Player(Level level) {
		super(level, 0.6, 1.8, 20.0F);
	}

	@Override
	public void tick() {
		super.tick();
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
	}

	public Abilities getAbilities() {
		return abilities;
	}

	public Inventory getInventory() {
		return inventory;
	}

	// The first arrow stack in the inventory; a creative player without one gets a plain arrow.
	public ItemStack getProjectile(ItemStack weapon) {
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
			if (inventory.getItem(slot).is(ItemTags.ARROWS)) {
				return inventory.getItem(slot);
			}
		}
		return abilities.instabuild ? new ItemStack(Items.ARROW) : ItemStack.EMPTY;
	}

	public boolean canHarmPlayer(Player other) {
		return !isAlliedTo(other);
	}

	public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
		ItemEntity item = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack);
		level().addFreshEntity(item);
		return item;
	}
}
