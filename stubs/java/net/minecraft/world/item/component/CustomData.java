// Plain stand-in for Minecraft's CustomData: a compound tag kept on a stack.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public record CustomData(CompoundTag tag) {
	public static final CustomData EMPTY = new CustomData(new CompoundTag());
	public static final Codec<CustomData> CODEC = new Codec<>() {
		@Override
		public Tag write(CustomData data, DynamicOps<?> ops) {
			return data.copyTag();
		}

		@Override
		public CustomData read(Tag tag, DynamicOps<?> ops) {
			return of((CompoundTag) tag);
		}
	};

	public static CustomData of(CompoundTag tag) {
		return new CustomData(tag.copy());
	}

	public CompoundTag copyTag() {
		return tag.copy();
	}
}
