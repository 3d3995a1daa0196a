/*
 * Gives arrows homing based on a tracking level. The level is copied from the ammunition into
 * persistent data, and steerArrow, called for each arrow, turns its velocity toward the nearest
 * enemy ahead of it while keeping its speed. isEnemy is the shared hostility test, which the
 * thunder impact handler also uses.
 */
package org.hp.arrow_enchantments;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The stored Tracking level adjusts the flight vector of the original fired arrow.
 */
public final class ArrowTrackingEvents {

	public static final String TRACKING_LEVEL_KEY = "arrow_enchantments_tracking_level";

	private ArrowTrackingEvents() {
	}

	public static void copyTrackingEnchantment(AbstractArrow arrow, ItemStack ammunition) {
		int level = ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.TRACKING);
		if (level > 0) {
			arrow.getPersistentData().putInt(TRACKING_LEVEL_KEY, level);
		}
	}

	public static void steerArrow(AbstractArrow arrow) {
		if (arrow.level().isClientSide() || arrow.isNoPhysics()) {
			return;
		}
		// Steering runs only on ticks that are multiples of the configured interval.
		if (arrow.tickCount % Config.TRACKING_STEERING_INTERVAL_TICKS.get() != 0) {
			return;
		}

		int level = Math.min(arrow.getPersistentData().getIntOr(TRACKING_LEVEL_KEY, 0), Config.TRACKING_MAX_LEVEL.get());
		if (level <= 0) {
			return;
		}

		Vec3 velocity = arrow.getDeltaMovement();
		double speed = velocity.length();
		// A near-zero speed would leave the unit direction undefined.
		if (speed <= 1.0E-8) {
			return;
		}
		Vec3 currentDirection = velocity.scale(1.0 / speed);
		// Example: base 16 plus 8 per level at level 3 gives 32 blocks, and the result is always
		// capped at 64.
		double range = Math.min(64.0, Config.TRACKING_BASE_RANGE.get()
				+ (level - 1) * Config.TRACKING_RANGE_PER_LEVEL.get());
		double rangeSqr = range * range;
		AABB searchBounds = arrow.getBoundingBox().inflate(range);
		Entity owner = arrow.getOwner();
		LivingEntity target = null;
		// Starting at rangeSqr drops candidates in the corners of the inflated box, and each
		// accepted candidate tightens the bound so the closest one wins.
		double nearestDistanceSqr = rangeSqr;

		for (LivingEntity candidate : arrow.level().getEntitiesOfClass(LivingEntity.class, searchBounds)) {
			if (!candidate.isAlive() || candidate.isSpectator() || candidate == owner
					|| (owner != null && owner.isAlliedTo(candidate)) || !isEnemy(owner, candidate)) {
				continue;
			}
			Vec3 toCandidate = candidate.getBoundingBox().getCenter().subtract(arrow.position());
			double distanceSqr = toCandidate.lengthSqr();
			if (distanceSqr <= 1.0E-8 || distanceSqr > nearestDistanceSqr) {
				continue;
			}
			// The dot product of two unit vectors is the cosine of the angle between the flight
			// path and the candidate, so candidates outside the configured forward cone are
			// skipped.
			if (currentDirection.dot(toCandidate.scale(1.0 / Math.sqrt(distanceSqr)))
					< Config.TRACKING_MIN_FORWARD_DOT.get()) {
				continue;
			}
			target = candidate;
			nearestDistanceSqr = distanceSqr;
		}

		if (target == null) {
			return;
		}

		Vec3 targetDirection = target.getBoundingBox().getCenter().subtract(arrow.position()).normalize();
		double steeringFactor = Math.min(1.0, Config.TRACKING_BASE_STEERING.get()
				+ (level - 1) * Config.TRACKING_STEERING_PER_LEVEL.get());
		// Example: a factor of 0.4 blends 60% of the current direction with 40% of the target
		// direction, and renormalising before scaling by speed leaves the arrow's speed unchanged.
		Vec3 adjustedDirection = currentDirection.scale(1.0 - steeringFactor)
				.add(targetDirection.scale(steeringFactor))
				.normalize();
		if (adjustedDirection.subtract(currentDirection).lengthSqr() <= 1.0E-8) {
			return;
		}
		arrow.setDeltaMovement(adjustedDirection.scale(speed));
		// Marks the velocity change so it is sent to clients.
		arrow.hurtMarked = true;
	}

	/**
	 * Counts any Enemy, players the shooting player may harm, a mob owner's current target, and
	 * mobs targeting the owner. With a null owner, only Enemy instances qualify.
	 */
	static boolean isEnemy(Entity owner, LivingEntity candidate) {
		if (candidate instanceof Enemy) {
			return true;
		}
		if (candidate instanceof Player targetPlayer && owner instanceof Player shooter) {
			return shooter.canHarmPlayer(targetPlayer);
		}
		if (owner instanceof Mob ownerMob && ownerMob.getTarget() == candidate) {
			return true;
		}
		if (owner != null && candidate instanceof Mob target && target.getTarget() == owner) {
			return true;
		}
		return false;
	}
}
