/*
 * Stores the Explosion level on a fired arrow. On its first server-side hit on a living entity,
 * the arrow sets off an explosion at its own position. Separately, bonus damage goes to each
 * living entity within the configured radius that has a clear line to the blast center. That
 * damage is handed to ArrowDeferredDamageEvents to be applied at the end of the level tick. A flag
 * in the arrow's data stops the explosion from happening twice.
 */
package org.hp.arrow_enchantments;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

@EventBusSubscriber(modid = "arrow_enchantments")
public final class ArrowExplosionEvents {
    public static final String EXPLOSION_LEVEL_KEY = "arrow_enchantments_explosion_level";
    /**
     * Set on the first trigger and checked before it, so one arrow never explodes more than once,
     * even if its impact event fires again.
     */
    private static final String EXPLOSION_TRIGGERED_KEY = "arrow_enchantments_explosion_triggered";

    private ArrowExplosionEvents() {
    }

    public static void copyExplosionEnchantment(AbstractArrow arrow, ItemStack ammunition) {
        int enchantmentLevel = ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.EXPLOSION);
        if (enchantmentLevel > 0) {
            arrow.getPersistentData().putInt(EXPLOSION_LEVEL_KEY, enchantmentLevel);
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof AbstractArrow arrow) || arrow.level().isClientSide() || event.isCanceled()) {
            return;
        }

        if (!(event.getRayTraceResult() instanceof EntityHitResult entityHitResult)) {
            return;
        }
        if (!(entityHitResult.getEntity() instanceof LivingEntity target) || !target.isAlive()) {
            return;
        }

        CompoundTag data = arrow.getPersistentData();
        int enchantmentLevel = data.getIntOr(EXPLOSION_LEVEL_KEY, 0);
        if (enchantmentLevel <= 0 || data.getBooleanOr(EXPLOSION_TRIGGERED_KEY, false)) {
            return;
        }

        // The flag is set before the explosion and the damage scan, so it is in place no matter
        // what those calls do.
        data.putBoolean(EXPLOSION_TRIGGERED_KEY, true);

        Level level = arrow.level();
        Vec3 center = arrow.position();
        float explosionPower = Config.EXPLOSION_POWER.get().floatValue();
        double damageRadius = Config.EXPLOSION_DAMAGE_RADIUS.get();

        // The arrow is the source entity of the explosion. The bonus damage below comes on top of
        // whatever this explosion deals.
        level.explode(arrow, center.x, center.y, center.z, explosionPower, Level.ExplosionInteraction.MOB);

        // A cube around the blast works as a coarse entity query, and the squared-distance check
        // below cuts it down to a sphere.
        AABB bounds = new AABB(
                center.x - damageRadius, center.y - damageRadius, center.z - damageRadius,
                center.x + damageRadius, center.y + damageRadius, center.z + damageRadius
        );
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, bounds)) {
            Vec3 entityCenter = entity.getBoundingBox().getCenter();
            // Distance is measured to the entity's position, not its center; a radius of 4
            // compares against 16.
            if (!entity.isAlive() || entity.distanceToSqr(center) > damageRadius * damageRadius) {
                continue;
            }

            // Skip entities shielded from the blast by blocks
            BlockHitResult clip = level.clip(new ClipContext(
                    center,
                    entityCenter,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    entity
            ));
            if (clip.getType() != HitResult.Type.MISS) {
                continue;
            }

            // Damage per level times the capped level, e.g. 4.0 per level at capped level 3 gives
            // 12.0. It is queued for the end of the tick, so the arrow's own hit is not lost to the
            // hurt immunity it would leave.
            ArrowDeferredDamageEvents.enqueue(
                    (ServerLevel) level,
                    entity,
                    level.damageSources().explosion(arrow, arrow.getOwner()),
                    Config.EXPLOSION_DAMAGE_PER_LEVEL.get().floatValue()
                            * Math.min(enchantmentLevel, Config.EXPLOSION_MAX_LEVEL.get())
            );
        }
    }
}
