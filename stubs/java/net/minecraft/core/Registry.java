// Plain stand-in for Minecraft's Registry: ids to values, one Holder.Reference per entry.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registry<T> implements HolderLookup.RegistryLookup<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<Identifier, Holder.Reference<T>> entries = new LinkedHashMap<>();
	private final Map<T, Identifier> ids = new LinkedHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
		// A repeated id silently replaces the entry here, while Minecraft throws on a duplicate
		// key.
		registry.entries.put(id, new Holder.Reference<>(ResourceKey.create(registry.key, id), value));
		registry.ids.put(value, id);
		return value;
	}

	public ResourceKey<? extends Registry<T>> key() {
		return key;
	}

	public Identifier getKey(T value) {
		return ids.get(value);
	}

	public Optional<T> getOptional(Identifier id) {
		return Optional.ofNullable(entries.get(id)).map(Holder.Reference::value);
	}

	public Optional<Holder.Reference<T>> get(Identifier id) {
		return Optional.ofNullable(entries.get(id));
	}

	public Holder.Reference<T> wrapAsHolder(T value) {
		// An unregistered value gives null here, while Minecraft wraps it as a direct holder.
		return entries.get(ids.get(value));
	}

	@Override
	public Holder.Reference<T> getOrThrow(ResourceKey<T> entryKey) {
		Holder.Reference<T> holder = entries.get(entryKey.identifier());
		if (holder == null) {
			throw new IllegalStateException("Missing registry entry: " + entryKey);
		}
		return holder;
	}

	@Override
	public Stream<Holder.Reference<T>> listElements() {
		return entries.values().stream();
	}
}
