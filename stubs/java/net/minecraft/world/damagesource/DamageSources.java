// Plain stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

public final class DamageSources {
	public DamageSource arrow(AbstractArrow arrow, Entity owner) {
		return new DamageSource("arrow", arrow, owner);
	}

	public DamageSource explosion(Entity source, Entity owner) {
		return new DamageSource("explosion", source, owner);
	}

	public DamageSource sonicBoom(Entity source) {
		return new DamageSource("sonic_boom", source, source);
	}

	public DamageSource lightningBolt() {
		return new DamageSource("lightning_bolt", null, null);
	}
}
