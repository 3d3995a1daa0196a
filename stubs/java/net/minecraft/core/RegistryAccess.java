// Plain stand-in for Minecraft's RegistryAccess: the running game's registries.
package net.minecraft.core;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public record RegistryAccess(Map<ResourceKey<?>, Registry<?>> registries) implements HolderLookup.Provider {
	@Override
	@SuppressWarnings("unchecked")
	public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
		Registry<?> registry = registries.getOrDefault(registryKey, BuiltInRegistries.REGISTRIES.get(registryKey));
		if (registry == null) {
			throw new IllegalStateException("Missing registry: " + registryKey);
		}
		return (HolderLookup.RegistryLookup<T>) registry;
	}
}
