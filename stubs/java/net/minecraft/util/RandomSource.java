// Plain stand-in for Minecraft's RandomSource, seedable so runs repeat.
package net.minecraft.util;

import java.util.Random;

/**
 * A final class here, while Minecraft's RandomSource is an interface.
 */
public final class RandomSource {
	private final Random random;

	private RandomSource(long seed) {
		this.random = new Random(seed);
	}

	public static RandomSource create(long seed) {
		return new RandomSource(seed);
	}

	public int nextInt(int bound) {
		return random.nextInt(bound);
	}

	public float nextFloat() {
		return random.nextFloat();
	}

	public double nextDouble() {
		return random.nextDouble();
	}

	public double nextGaussian() {
		return random.nextGaussian();
	}
}
