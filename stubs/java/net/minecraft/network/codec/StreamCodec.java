// Plain stand-in for Minecraft's StreamCodec (type only: nothing is sent over a network here).
package net.minecraft.network.codec;

public final class StreamCodec<B, V> {
	/**
	 * The value is dropped here, unlike Minecraft's unit codec, which decodes to it.
	 */
	public static <B, V> StreamCodec<B, V> unit(V value) {
		return new StreamCodec<>();
	}
}
