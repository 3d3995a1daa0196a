// Plain stand-in for Minecraft's HolderLookup.
package net.minecraft.core;

import java.util.stream.Stream;

import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
	interface Provider {
		<T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey);

		default <V> RegistryOps<V> createSerializationContext(DynamicOps<V> ops) {
			return new RegistryOps<>(ops, this);
		}
	}

	interface RegistryLookup<T> {
		Holder.Reference<T> getOrThrow(ResourceKey<T> key);

		Stream<Holder.Reference<T>> listElements();
	}
}
