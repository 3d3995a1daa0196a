/*
 * Adds lightning to arrows that carry a thunder level. When an arrow is fired, the level is copied
 * from its ammunition into the arrow's persistent data. On the server, the arrow's first impact on
 * a living enemy picks random enemies around the hit point and drops a visual-only bolt on each.
 * No damage is dealt here; each bolt that is actually spawned goes to ArrowDeferredDamageEvents
 * together with its target.
 */
package org.hp.arrow_enchantments;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

/**
 * Direct hit drops an exact number of vanilla visual lightning bolts near it.
 */

@EventBusSubscriber(modid = Arrow_enchantments.MODID)
public final class ArrowThunderEvents {

	public static final String THUNDER_LEVEL_KEY = "arrow_enchantments_thunder_level";
	private static final String THUNDER_TRIGGERED_KEY = "arrow_enchantments_thunder_triggered";

	private ArrowThunderEvents() {
	}

	/**
	 * Stores the level only when it is positive, so arrows without the enchantment carry no key
	 * and read as 0 at impact.
	 */
	public static void copyThunderEnchantment(AbstractArrow arrow, ItemStack ammunition) {
		int level = ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.THUNDER);
		if (level > 0) {
			arrow.getPersistentData().putInt(THUNDER_LEVEL_KEY, level);
		}
	}

	@SubscribeEvent
	public static void onProjectileImpact(ProjectileImpactEvent event) {
		if (!(event.getProjectile() instanceof AbstractArrow arrow)
				|| !(arrow.level() instanceof ServerLevel level)
				|| event.isCanceled()) {
			return;
		}

		HitResult hitResult = event.getRayTraceResult();
		if (!(hitResult instanceof EntityHitResult entityHitResult)
				|| !(entityHitResult.getEntity() instanceof LivingEntity directTarget)
				|| !directTarget.isAlive()) {
			return;
		}

		Entity owner = arrow.getOwner();
		if (!ArrowTrackingEvents.isEnemy(owner, directTarget)) {
			return;
		}

		CompoundTag data = arrow.getPersistentData();
		int enchantmentLevel = data.getIntOr(THUNDER_LEVEL_KEY, 0);
		// A missing level, or a flag left by an earlier impact of this arrow, ends handling here.
		if (enchantmentLevel <= 0 || data.getBooleanOr(THUNDER_TRIGGERED_KEY, false)) {
			return;
		}
		// The flag is set before any search or spawn, so later impact events for the same arrow
		// return early even when this one finds no candidates.
		data.putBoolean(THUNDER_TRIGGERED_KEY, true);

		Vec3 impactPosition = hitResult.getLocation();
		double targetRadius = Config.THUNDER_TARGET_RADIUS.get();
		AABB searchBounds = new AABB(
				impactPosition.x - targetRadius, impactPosition.y - targetRadius, impactPosition.z - targetRadius,
				impactPosition.x + targetRadius, impactPosition.y + targetRadius, impactPosition.z + targetRadius);
		List<LivingEntity> candidates = new ArrayList<>();
		// The box query returns entities whose boxes touch the cube around the impact, and the
		// squared-distance test below keeps only those whose box centre lies inside the sphere of
		// targetRadius, avoiding a square root per candidate.
		double radiusSqr = targetRadius * targetRadius;
		for (LivingEntity candidate : level.getEntitiesOfClass(LivingEntity.class, searchBounds)) {
			if (!candidate.isAlive() || candidate.isSpectator() || candidate == owner
					|| (owner != null && owner.isAlliedTo(candidate))
					|| !ArrowTrackingEvents.isEnemy(owner, candidate)) {
				continue;
			}
			if (candidate.getBoundingBox().getCenter().distanceToSqr(impactPosition) <= radiusSqr) {
				candidates.add(candidate);
			}
		}

		if (candidates.isEmpty()) {
			return;
		}

		// Example: enchantment level 3 with max level 2 gives 2, times 2 targets per level
		// requests 4, the per-hit cap of 3 lowers it to 3, and only 2 candidates make the final
		// count 2.
		int configuredLevel = Math.min(enchantmentLevel, Config.THUNDER_MAX_LEVEL.get());
		int requestedTargetCount = configuredLevel * Config.THUNDER_TARGETS_PER_LEVEL.get();
		int targetCount = Math.min(Math.min(requestedTargetCount, Config.THUNDER_MAX_TARGETS_PER_HIT.get()),
				candidates.size());
		for (int index = 0; index < targetCount; index++) {
			// Removing the drawn entry keeps picks distinct, so no entity gets two bolts, and the
			// loop bound never exceeds the list size.
			LivingEntity target = candidates.remove(level.getRandom().nextInt(candidates.size()));
			LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
			if (lightning == null) {
				continue;
			}
			lightning.setPos(target.getX(), target.getY(), target.getZ());
			// Visual-only bolts deal no vanilla damage or fire, and the cause links the strike to
			// a player shooter.
			lightning.setVisualOnly(true);
			if (owner instanceof ServerPlayer player) {
				lightning.setCause(player);
			}
			// Damage is queued only for bolts the level accepted.
			if (level.addFreshEntity(lightning)) {
				ArrowDeferredDamageEvents.enqueueLightning(level, target, lightning);
			}
		}
	}
}
