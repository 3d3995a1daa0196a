// Plain stand-in for Minecraft's PotionItem: named after its potion, e.g. "Potion of Swiftness".
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.alchemy.PotionContents;

public class PotionItem extends Item {
	public PotionItem() {
		super(1, Map.of(DataComponents.POTION_CONTENTS, PotionContents.EMPTY));
	}

	@Override
	public Component getName(ItemStack stack) {
		PotionContents contents = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
		// Minecraft names it through a translation key for each potion, not by joining literals.
		return Component.literal(super.getName(stack).getString()
				+ contents.potion().map(potion -> " of " + potion.value().name()).orElse(""));
	}
}
