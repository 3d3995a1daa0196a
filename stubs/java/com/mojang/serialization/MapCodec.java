// Plain stand-in for DataFixerUpper's MapCodec: only the unit form, which decodes any map to one value.
package com.mojang.serialization;

public final class MapCodec<A> {
	private final A value;

	private MapCodec(A value) {
		this.value = value;
	}

	public static <A> MapCodec<A> unit(A value) {
		return new MapCodec<>(value);
	}

	/**
	 * The real decode returns a DataResult.
	 */
	public A decode(Object map) {
		return value;
	}
}
