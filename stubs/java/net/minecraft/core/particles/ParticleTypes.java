// Plain stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

public final class ParticleTypes {
	public static final SimpleParticleType SONIC_BOOM = new SimpleParticleType("sonic_boom");
}
