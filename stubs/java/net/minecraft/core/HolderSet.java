// Plain stand-in for Minecraft's HolderSet: a set of registry values.
package net.minecraft.core;

import java.util.Collection;
import java.util.Set;

public record HolderSet<T>(Set<T> values) {
	public static <T> HolderSet<T> of(Collection<T> values) {
		return new HolderSet<>(Set.copyOf(values));
	}

	/**
	 * Minecraft's contains takes a Holder, not a value.
	 */
	public boolean contains(T value) {
		return values.contains(value);
	}
}
