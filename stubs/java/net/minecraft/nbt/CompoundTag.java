// Plain stand-in for Minecraft's CompoundTag: named tags, equal by content.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CompoundTag implements Tag {
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	public void put(String key, Tag tag) {
		tags.put(key, tag);
	}

	public Tag get(String key) {
		return tags.get(key);
	}

	public void putInt(String key, int value) {
		tags.put(key, new IntTag(value));
	}

	public int getIntOr(String key, int fallback) {
		// Only IntTag values count here, while Minecraft accepts any numeric tag.
		return tags.get(key) instanceof IntTag tag ? tag.value() : fallback;
	}

	public void putBoolean(String key, boolean value) {
		// Booleans are stored as an IntTag here, while Minecraft stores them as byte tags.
		putInt(key, value ? 1 : 0);
	}

	public boolean getBooleanOr(String key, boolean fallback) {
		return tags.get(key) instanceof IntTag tag ? tag.value() != 0 : fallback;
	}

	public void putString(String key, String value) {
		tags.put(key, new StringTag(value));
	}

	public String getStringOr(String key, String fallback) {
		return tags.get(key) instanceof StringTag tag ? tag.value() : fallback;
	}

	public boolean contains(String key) {
		return tags.containsKey(key);
	}

	public void remove(String key) {
		tags.remove(key);
	}

	public boolean isEmpty() {
		return tags.isEmpty();
	}

	public Set<String> keySet() {
		return tags.keySet();
	}

	@Override
	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		tags.forEach((key, tag) -> copy.put(key, tag.copy()));
		return copy;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof CompoundTag tag && tags.equals(tag.tags);
	}

	@Override
	public int hashCode() {
		return tags.hashCode();
	}

	@Override
	public String toString() {
		return tags.toString();
	}
}
