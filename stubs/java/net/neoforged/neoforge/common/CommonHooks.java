// Plain stand-in for NeoForge's CommonHooks.
package net.neoforged.neoforge.common;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;

public final class CommonHooks {
	// The running server's registries; null while no server runs.
	public static RegistryAccess serverRegistries;

	public static <T> HolderLookup.RegistryLookup<T> resolveLookup(ResourceKey<? extends Registry<T>> key) {
		return serverRegistries == null ? null : serverRegistries.lookupOrThrow(key);
	}
}
