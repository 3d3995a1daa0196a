// Plain stand-in for DataFixerUpper's Codec: stand-in codecs only ever read and write NBT tags.
package com.mojang.serialization;

import net.minecraft.nbt.Tag;

public interface Codec<A> {
	Tag write(A value, DynamicOps<?> ops);

	A read(Tag tag, DynamicOps<?> ops);

	@SuppressWarnings("unchecked")
	default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
		try {
			// Ignores ops and always yields a Tag; the real Codec encodes to the form ops names.
			return DataResult.success((T) write(value, ops));
		} catch (RuntimeException e) {
			return DataResult.error(String.valueOf(e));
		}
	}

	default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
		try {
			return DataResult.success(read((Tag) input, ops));
		} catch (RuntimeException e) {
			return DataResult.error(String.valueOf(e));
		}
	}
}
