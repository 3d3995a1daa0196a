// Plain stand-in for Minecraft's AbstractArrow: a plain flight that hits the first living entity or solid block.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public abstract class AbstractArrow extends Projectile {
	public Pickup pickup = Pickup.DISALLOWED;
	private double baseDamage = 2.0;
	private boolean critArrow;
	private boolean inGround;
	private final ItemStack weapon;

	protected AbstractArrow(Level level, LivingEntity owner, ItemStack pickupItem, ItemStack weapon) {
		super(level, 0.5, 0.5);
		this.weapon = weapon.copy();
		setOwner(owner);
		setPos(owner.getX(), owner.getEyePosition().y - 0.1, owner.getZ());
		pickup = owner instanceof Player player && player.getAbilities().instabuild ? Pickup.CREATIVE_ONLY : Pickup.ALLOWED;
	}

	/**
	 * Spreads by Gaussian noise of 0.0075 per unit of inaccuracy; Minecraft uses a triangular
	 * spread of 0.0172275 per unit and also sets rotation.
	 */
	public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
		Vec3 direction = new Vec3(x, y, z).normalize().add(
				level().getRandom().nextGaussian() * 0.0075 * inaccuracy,
				level().getRandom().nextGaussian() * 0.0075 * inaccuracy,
				level().getRandom().nextGaussian() * 0.0075 * inaccuracy);
		setDeltaMovement(direction.scale(velocity));
	}

	@Override
	public void tick() {
		super.tick();
		if (inGround) {
			return;
		}
		Vec3 from = position();
		Vec3 to = from.add(getDeltaMovement());
		HitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		to = hit.getLocation();
		double nearest = Double.MAX_VALUE;
		for (LivingEntity entity : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(getDeltaMovement().length() + 1.0))) {
			if (entity == getOwner() || !entity.isAlive()) {
				continue;
			}
			Vec3 point = entity.getBoundingBox().inflate(0.3).clip(from, to).orElse(null);
			if (point != null && point.distanceToSqr(from) < nearest) {
				nearest = point.distanceToSqr(from);
				hit = new EntityHitResult(entity, point);
			}
		}
		if (hit.getType() != HitResult.Type.MISS) {
			setPos(hit.getLocation().x, hit.getLocation().y, hit.getLocation().z);
			if (!NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)).isCanceled()) {
				onHit(hit);
				return;
			}
		}
		setPos(to.x, to.y, to.z);
		Vec3 motion = getDeltaMovement().scale(0.99);
		setDeltaMovement(isNoGravity() ? motion : motion.add(0.0, -0.05, 0.0));
	}

	// An entity takes damage from the arrow's speed and base damage; a block holds the arrow.
	private void onHit(HitResult hit) {
		if (hit instanceof EntityHitResult entityHit) {
			// Ignores critArrow; Minecraft adds a random bonus of up to half the damage plus one
			// for a critical arrow.
			int damage = (int) Math.ceil(getDeltaMovement().length() * baseDamage);
			((LivingEntity) entityHit.getEntity()).hurt(level().damageSources().arrow(this, getOwner()), damage);
			// Discarded even when hurt refuses the hit; Minecraft's arrow bounces back instead.
			discard();
		} else {
			setDeltaMovement(Vec3.ZERO);
			inGround = true;
		}
	}

	protected boolean isInGround() {
		return inGround;
	}

	public boolean isNoPhysics() {
		return false;
	}

	public void setBaseDamage(double baseDamage) {
		this.baseDamage = baseDamage;
	}

	public boolean isCritArrow() {
		return critArrow;
	}

	public void setCritArrow(boolean critArrow) {
		this.critArrow = critArrow;
	}

	public ItemStack getWeaponItem() {
		return weapon;
	}

	public enum Pickup {
		DISALLOWED,
		ALLOWED,
		CREATIVE_ONLY
	}
}
