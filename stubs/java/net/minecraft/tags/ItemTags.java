// Plain stand-in for Minecraft's ItemTags.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class ItemTags {
	/**
	 * A fixed two-item set; Minecraft fills tags from data packs.
	 */
	public static final TagKey<Item> ARROWS = new TagKey<>(Identifier.parse("arrows"), Set.of(Items.ARROW, Items.SPECTRAL_ARROW));
}
