// Plain stand-in for Minecraft's UniformGenerator: whole numbers are drawn from min to max inclusive.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.util.RandomSource;

public record UniformGenerator(float min, float max) implements NumberProvider {
	public static UniformGenerator between(float min, float max) {
		return new UniformGenerator(min, max);
	}

	@Override
	public float getFloat(RandomSource random) {
		return min + random.nextFloat() * (max - min);
	}

	@Override
	public int getInt(RandomSource random) {
		return Math.round(min) + random.nextInt(Math.round(max) - Math.round(min) + 1);
	}
}
