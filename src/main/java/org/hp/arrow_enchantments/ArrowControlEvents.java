/*
 * Copies the Pull, Mark and Frost levels from fired ammunition into the arrow's persistent data,
 * then applies them when the arrow hits a living entity on the server. copyControlEnchantments has
 * to run when the arrow is created, because the impact handler reads only the arrow's stored data
 * and never the item. At impact each level is capped by config and drives its own effect: a push
 * toward the struck side, glowing, or slowness. Zero levels are never written, so a missing key
 * reads back as 0 and that effect is skipped.
 */
package org.hp.arrow_enchantments;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

@EventBusSubscriber(modid = "arrow_enchantments")
public final class ArrowControlEvents {
    /**
     * Keys in the arrow's persistent data shared by the copy step and the impact handler; they are
     * public, so other code can use the same entries.
     */
    public static final String PULL_LEVEL_KEY = "arrow_enchantments_pull_level";
    public static final String MARK_LEVEL_KEY = "arrow_enchantments_mark_level";
    public static final String FROST_LEVEL_KEY = "arrow_enchantments_frost_level";

    private ArrowControlEvents() {
    }

    public static void copyControlEnchantments(AbstractArrow arrow, ItemStack ammunition) {
        int pullLevel = ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.PULL);
        int markLevel = ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.MARK);
        int frostLevel = ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.FROST);

        if (pullLevel > 0) {
            arrow.getPersistentData().putInt(PULL_LEVEL_KEY, pullLevel);
        }
        if (markLevel > 0) {
            arrow.getPersistentData().putInt(MARK_LEVEL_KEY, markLevel);
        }
        if (frostLevel > 0) {
            arrow.getPersistentData().putInt(FROST_LEVEL_KEY, frostLevel);
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Only server-side arrow impacts that no earlier handler has cancelled go on.
        if (!(event.getProjectile() instanceof AbstractArrow arrow) || arrow.level().isClientSide() || event.isCanceled()) {
            return;
        }
        if (!(event.getRayTraceResult() instanceof EntityHitResult hitResult)) {
            return;
        }
        if (!(hitResult.getEntity() instanceof LivingEntity target) || !target.isAlive()) {
            return;
        }

        CompoundTag data = arrow.getPersistentData();
        // Levels are clamped at impact rather than when copied, so a config change also affects
        // arrows already in flight: a stored Pull 5 with a maximum of 3 applies 3. Mark is capped
        // at 1 because its effect does not scale with level.
        int pullLevel = Math.min(data.getIntOr(PULL_LEVEL_KEY, 0), Config.PULL_MAX_LEVEL.get());
        int markLevel = Math.min(data.getIntOr(MARK_LEVEL_KEY, 0), 1);
        int frostLevel = Math.min(data.getIntOr(FROST_LEVEL_KEY, 0), Config.FROST_MAX_LEVEL.get());

        if (pullLevel > 0) {
            applyPull(arrow, target, hitResult.getLocation(), pullLevel);
        }
        if (markLevel > 0) {
            // Seconds become ticks at 20 per tick-second, and the shooter is passed as the source
            // of the effect.
            target.addEffect(new MobEffectInstance(MobEffects.GLOWING, Config.MARK_DURATION_SECONDS.get() * 20), arrow.getOwner());
        }
        if (frostLevel > 0) {
            // Duration scales with level but the amplifier does not: with 4 seconds per level,
            // level 2 gives 4 * 20 * 2 = 160 ticks.
            target.addEffect(new MobEffectInstance(
                    MobEffects.SLOWNESS,
                    Config.FROST_DURATION_SECONDS_PER_LEVEL.get() * 20 * frostLevel,
                    Config.FROST_AMPLIFIER.get()
            ), arrow.getOwner());
        }
    }

    /**
     * The direction runs from the target's bounding-box center to the impact point, so the target
     * is pulled toward the side the arrow struck.
     */
    private static void applyPull(AbstractArrow arrow, LivingEntity target, Vec3 impactLocation, int level) {
        Vec3 targetCenter = target.getBoundingBox().getCenter();
        Vec3 pullDirection = impactLocation.subtract(targetCenter);
        // Impact at the target's center: fall back to pulling against the arrow's flight direction
        if (pullDirection.lengthSqr() <= 1.0E-8D) {
            Vec3 arrowVelocity = arrow.getDeltaMovement();
            // If the arrow has no motion either, there is no direction to use and no push is
            // applied.
            if (arrowVelocity.lengthSqr() <= 1.0E-8D) {
                return;
            }
            pullDirection = arrowVelocity.normalize().scale(-1.0D);
        }

        // Knockback resistance 0.6 leaves a factor of 0.4, and resistance of 1 or more gives 0,
        // which makes the push zero length.
        double resistance = Math.max(0.0D, 1.0D - target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        // Strength per level times level times the resistance factor: 0.3 * 2 * 0.4 = 0.24.
        Vec3 impulse = pullDirection.normalize().scale(Config.PULL_STRENGTH_PER_LEVEL.get() * level * resistance);
        target.push(impulse.x, impulse.y, impulse.z);
    }
}
