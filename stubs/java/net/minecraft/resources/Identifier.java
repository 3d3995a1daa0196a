// Plain stand-in for Minecraft's Identifier (namespace:path).
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record Identifier(String namespace, String path) {
	public static final Codec<Identifier> CODEC = new Codec<>() {
		@Override
		public Tag write(Identifier value, DynamicOps<?> ops) {
			return new StringTag(value.toString());
		}

		@Override
		public Identifier read(Tag tag, DynamicOps<?> ops) {
			return Identifier.parse(((StringTag) tag).value());
		}
	};
	public static final StreamCodec<RegistryFriendlyByteBuf, Identifier> STREAM_CODEC = new StreamCodec<>();

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		return new Identifier(namespace, path);
	}

	/**
	 * Splits at the first colon with no character check, unlike Minecraft, whose parse throws on
	 * an invalid namespace or path.
	 */
	public static Identifier parse(String id) {
		int colon = id.indexOf(':');
		return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
	}

	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
