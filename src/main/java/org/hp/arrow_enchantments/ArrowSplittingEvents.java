/*
 * Splits an enchanted arrow into extra arrows when it joins a server level.
 * copySplittingEnchantment stores the level and the encoded ammunition stack in the arrow's
 * persistent data. onArrowJoinLevel decodes that stack, builds a frame around the flight
 * direction, and spawns extra arrows scattered inside a configured cone. Each extra arrow copies
 * the original's owner, position, base damage, crit state, fire and speed. Split arrows are marked
 * handled so their own join events do not split again, and they also carry the speed-applied
 * marker.
 */
package org.hp.arrow_enchantments;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.hp.arrow_enchantments.mixin.AbstractArrowAccessor;

@EventBusSubscriber(modid = "arrow_enchantments")
public final class ArrowSplittingEvents {
    public static final String SPLITTING_LEVEL_KEY = "arrow_enchantments_splitting_level";
    private static final String AMMUNITION_KEY = "arrow_enchantments_splitting_ammunition";
    private static final String SPLITTING_HANDLED_KEY = "arrow_enchantments_splitting_handled";

    private ArrowSplittingEvents() {
    }

    public static void copySplittingEnchantment(AbstractArrow arrow, ItemStack ammunition) {
        int level = ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.SPLITTING);
        if (level <= 0) {
            return;
        }

        // The ammunition is encoded with a registry-aware NBT context so the full stack can be
        // rebuilt later; an encoding failure surfaces as an IllegalStateException at fire time.
        CompoundTag data = arrow.getPersistentData();
        data.putInt(SPLITTING_LEVEL_KEY, level);
        data.put(
                AMMUNITION_KEY,
                ItemStack.CODEC.encodeStart(
                        arrow.level().registryAccess().createSerializationContext(NbtOps.INSTANCE),
                        ammunition
                ).getOrThrow(IllegalStateException::new)
        );
    }

    @SubscribeEvent
    public static void onArrowJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof AbstractArrow original)
                || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        CompoundTag data = original.getPersistentData();
        int splittingLevel = data.getIntOr(SPLITTING_LEVEL_KEY, 0);
        // Splitting needs a positive level, no earlier handling and a stored ammunition stack.
        if (splittingLevel <= 0 || data.getBooleanOr(SPLITTING_HANDLED_KEY, false)
                || !data.contains(AMMUNITION_KEY)) {
            return;
        }
        // The flag is set before the owner, ammunition and speed checks, so any later join event
        // for this arrow returns early even when those checks stop the split.
        data.putBoolean(SPLITTING_HANDLED_KEY, true);

        // createArrow needs a living shooter, so arrows with no owner, or a non-living one, are
        // not split.
        if (!(original.getOwner() instanceof LivingEntity shooter)) {
            return;
        }

        // A stack that fails to decode becomes EMPTY, and then no arrows are spawned.
        ItemStack ammunition = ItemStack.CODEC.parse(
                level.registryAccess().createSerializationContext(NbtOps.INSTANCE),
                data.get(AMMUNITION_KEY)
        ).result().orElse(ItemStack.EMPTY);
        if (ammunition.isEmpty() || !(ammunition.getItem() instanceof ArrowItem arrowItem)) {
            return;
        }

        Vec3 velocity = original.getDeltaMovement();
        double speed = velocity.length();
        // A near-stationary arrow has no usable flight direction to spread around.
        if (speed <= 1.0E-8) {
            return;
        }

        Vec3 direction = velocity.scale(1.0D / speed);
        // World up is used as the reference axis unless the flight is nearly vertical; there its
        // cross product with up would be close to zero, so the x axis is used instead.
        Vec3 reference = Math.abs(direction.y) < 0.999
                ? new Vec3(0.0D, 1.0D, 0.0D)
                : new Vec3(1.0D, 0.0D, 0.0D);
        // right and up are unit vectors perpendicular to the direction and to each other, so they
        // span the disk that the spread is sampled on.
        Vec3 right = direction.cross(reference).normalize();
        Vec3 up = right.cross(direction).normalize();
        // The level is capped, then the total is capped. For example, level 5 with max 3, 2 arrows
        // per level and a shot cap of 4 gives min(6, 4) = 4 extra arrows.
        int configuredLevel = Math.min(splittingLevel, Config.SPLITTING_MAX_LEVEL.get());
        int extraArrowCount = Math.min(
                configuredLevel * Config.SPLITTING_ARROWS_PER_LEVEL.get(),
                Config.SPLITTING_MAX_EXTRA_ARROWS_PER_SHOT.get()
        );
        double maxSpreadAngle = Math.toRadians(Config.SPLITTING_SPREAD_ANGLE_DEGREES.get());

        for (int index = 0; index < extraArrowCount; index++) {
            // Random point on a disk perpendicular to the flight direction, spread evenly over its area
            double radius = Math.sqrt(level.getRandom().nextDouble()) * Math.tan(maxSpreadAngle);
            double angle = level.getRandom().nextDouble() * Math.PI * 2.0D;
            // Offsetting the unit direction by a vector of length radius tilts it by atan(radius),
            // which is never more than the configured spread. A 10° spread allows a radius up to
            // about 0.176.
            Vec3 splitDirection = direction
                    .add(right.scale(radius * Math.cos(angle)))
                    .add(up.scale(radius * Math.sin(angle)))
                    .normalize();
            // Each extra arrow is built from the decoded ammunition stack and the original's
            // weapon item, not from fresh arrows.
            AbstractArrow splitArrow = arrowItem.createArrow(
                    level,
                    ammunition,
                    shooter,
                    original.getWeaponItem()
            );
            splitArrow.setOwner(original.getOwner());
            splitArrow.setPos(original.getX(), original.getY(), original.getZ());
            // Base damage is read through the mixin accessor so split arrows deal the same base
            // damage as the original.
            splitArrow.setBaseDamage(((AbstractArrowAccessor) original).arrow_enchantments$getBaseDamage());
            splitArrow.setCritArrow(original.isCritArrow());
            splitArrow.setRemainingFireTicks(original.getRemainingFireTicks());
            // Only the original can be picked up, so a split shot gives no extra ammunition.
            splitArrow.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
            // Marking the split arrow handled makes its own join event return early instead of
            // splitting again.
            splitArrow.getPersistentData().putBoolean(SPLITTING_HANDLED_KEY, true);
            splitArrow.getPersistentData().putBoolean(ArrowSpeedEvents.SPEED_APPLIED_KEY, true);
            // Zero inaccuracy keeps each arrow on its sampled direction, and it flies at the
            // original's speed.
            splitArrow.shoot(splitDirection.x, splitDirection.y, splitDirection.z, (float) speed, 0.0F);
            level.addFreshEntity(splitArrow);
        }
    }
}
