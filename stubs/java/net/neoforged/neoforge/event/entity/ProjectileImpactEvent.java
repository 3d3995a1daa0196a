// Plain stand-in for NeoForge's ProjectileImpactEvent.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Extends Event directly, unlike NeoForge, where it extends EntityEvent.
 */
public class ProjectileImpactEvent extends Event implements ICancellableEvent {
	private final Projectile projectile;
	private final HitResult rayTraceResult;

	public ProjectileImpactEvent(Projectile projectile, HitResult rayTraceResult) {
		this.projectile = projectile;
		this.rayTraceResult = rayTraceResult;
	}

	public Projectile getProjectile() {
		return projectile;
	}

	public HitResult getRayTraceResult() {
		return rayTraceResult;
	}
}
