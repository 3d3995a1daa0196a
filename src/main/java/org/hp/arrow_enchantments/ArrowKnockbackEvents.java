/*
 * Works in two steps. copyKnockbackEnchantment stores the vanilla Knockback level from the
 * ammunition in the arrow's data when the arrow is created. The impact handler reads it back on a
 * server-side hit on a living entity and pushes that entity along the arrow's horizontal flight.
 * The push has no vertical part.
 */
package org.hp.arrow_enchantments;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

/**
 * Records the ammunition's knockback level on a fired arrow and pushes the living entity it hits.
 */
@EventBusSubscriber(modid = "arrow_enchantments")
public final class ArrowKnockbackEvents {
    public static final String KNOCKBACK_LEVEL_KEY = "arrow_enchantments_knockback_level";

    private ArrowKnockbackEvents() {
    }

    /**
     * Only positive levels are stored, so an arrow without the key reads 0 at impact.
     */
    public static void copyKnockbackEnchantment(AbstractArrow arrow, ItemStack ammunition) {
        int level = ArrowStackUtils.getEnchantmentLevel(ammunition, Enchantments.KNOCKBACK);
        if (level > 0) {
            arrow.getPersistentData().putInt(KNOCKBACK_LEVEL_KEY, level);
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof AbstractArrow arrow) || arrow.level().isClientSide() || event.isCanceled()) {
            return;
        }
        if (!(event.getRayTraceResult() instanceof EntityHitResult hitResult)
                || !(hitResult.getEntity() instanceof LivingEntity target) || !target.isAlive()) {
            return;
        }

        int level = arrow.getPersistentData().getIntOr(KNOCKBACK_LEVEL_KEY, 0);
        // Vertical motion is dropped, so the push stays horizontal.
        Vec3 flight = new Vec3(arrow.getDeltaMovement().x, 0.0D, arrow.getDeltaMovement().z);
        // A zero level or a near-zero horizontal speed, such as a shot straight up or down, leaves
        // no push to apply.
        if (level <= 0 || flight.lengthSqr() <= 1.0E-8D) {
            return;
        }

        // 0.5 per level along the horizontal flight, reduced by knockback resistance as Pull is.
        double resistance = Math.max(0.0D, 1.0D - target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        // Level 2 against resistance 0.25 gives a factor of 0.75, so the impulse is 0.5 * 2 * 0.75
        // = 0.75.
        Vec3 impulse = flight.normalize().scale(0.5D * level * resistance);
        target.push(impulse.x, 0.0D, impulse.z);
    }
}
