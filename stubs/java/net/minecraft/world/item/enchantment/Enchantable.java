// Plain stand-in for Minecraft's Enchantable component.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.Tag;

public record Enchantable(int value) {
	/**
	 * Reads any int; Minecraft requires a positive value.
	 */
	public static final Codec<Enchantable> CODEC = new Codec<>() {
		@Override
		public Tag write(Enchantable enchantable, DynamicOps<?> ops) {
			return new IntTag(enchantable.value);
		}

		@Override
		public Enchantable read(Tag tag, DynamicOps<?> ops) {
			return new Enchantable(((IntTag) tag).value());
		}
	};
}
