// Plain stand-in for Minecraft's server Main: loads the mod, prints the creative tab and shoots one enchanted arrow.
package net.minecraft.server;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.ModLoader;

import org.hp.arrow_enchantments.ArrowStackUtils;

public final class Main {

	/**
	 * Minecraft's Main starts a dedicated server; this one takes its first argument as the
	 * enchantment path, explosion when none is given.
	 */
	public static void main(String[] args) {
		String name = args.length > 0 ? args[0] : "explosion";
		ServerLevel level = ModLoader.newLevel(1L);
		BuiltInRegistries.CREATIVE_MODE_TAB.listElements().forEach(tab -> {
			tab.value().buildContents(new CreativeModeTab.ItemDisplayParameters(level.registryAccess()));
			System.out.println("Creative tab " + tab.value().getDisplayName().getString() + ":");
			tab.value().getDisplayItems().forEach(stack -> System.out.println("  " + stack));
		});

		Holder<Enchantment> enchantment = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
				.getOrThrow(ResourceKey.create(Registries.ENCHANTMENT, Identifier.fromNamespaceAndPath("arrow_enchantments", name)));
		ServerPlayer player = new ServerPlayer(level);
		Zombie zombie = new Zombie(level);
		zombie.setPos(0.0, 0.0, 10.0);
		level.addFreshEntity(player);
		level.addFreshEntity(zombie);
		ItemStack arrows = new ItemStack(Items.ARROW, 16);
		arrows.enchant(enchantment, enchantment.value().getMaxLevel());
		ItemStack potion = new ItemStack(Items.POTION);
		potion.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.SWIFTNESS));
		ArrowStackUtils.setBoundPotion(arrows, potion);
		System.out.println("Player shoots " + arrows + " at a zombie with " + zombie.getHealth() + " health");
		player.getInventory().add(arrows);
		player.lookAt(zombie.getBoundingBox().getCenter());
		((BowItem) Items.BOW).releaseUsing(new ItemStack(Items.BOW), level, player);

		AABB world = new AABB(-100, -100, -100, 100, 100, 100);
		for (int tick = 0; tick < 100 && level.getEntitiesOfClass(AbstractArrow.class, world).stream()
				.anyMatch(arrow -> arrow.getDeltaMovement().lengthSqr() > 0.0); tick++) {
			level.tick();
		}
		System.out.println("Zombie health: " + zombie.getHealth() + (zombie.isAlive() ? "" : " (dead)"));
		System.out.println("Zombie effects: " + zombie.getActiveEffects().values());
		System.out.println("Zombie motion: " + zombie.getDeltaMovement());
		System.out.println("Arrows in the level: " + level.getEntitiesOfClass(AbstractArrow.class, world).size());
		level.recorded.forEach(line -> System.out.println("Recorded: " + line));
	}
}
