/*
 * When an arrow is fired, reads the potion bound to Potion Arrow ammunition and encodes its
 * contents as NBT into the arrow's persistent data. On a server-side hit on a living entity other
 * than the shooter, it decodes those contents and applies them. Effect durations are scaled by the
 * configured multiplier. Arrows without the stored tag do nothing on impact.
 */
package org.hp.arrow_enchantments;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

@EventBusSubscriber(modid = "arrow_enchantments")
public final class ArrowPotionEvents {
    private static final String PROJECTILE_POTION_KEY = "arrow_enchantments_bound_potion_payload";

    private ArrowPotionEvents() {
    }

    public static void copyPotionBinding(AbstractArrow arrow, ItemStack ammunition) {
        if (ArrowStackUtils.getEnchantmentLevel(ammunition, ModEnchantments.POTION_ARROW) <= 0) {
            return;
        }

        // An empty stack means no potion is bound, so nothing is stored.
        ItemStack potionStack = ArrowStackUtils.getBoundPotion(ammunition, arrow.level().registryAccess());
        if (potionStack.isEmpty()) {
            return;
        }

        PotionContents contents = potionStack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        // Encoding uses the registry-aware context so registry references in the contents can be
        // written. A failure throws IllegalStateException at firing time.
        Tag potionTag = PotionContents.CODEC.encodeStart(
                        arrow.level().registryAccess().createSerializationContext(NbtOps.INSTANCE),
                        contents
                )
                .getOrThrow(IllegalStateException::new);
        arrow.getPersistentData().put(PROJECTILE_POTION_KEY, potionTag);
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (event.isCanceled() || !(event.getProjectile() instanceof AbstractArrow arrow) || arrow.level().isClientSide()) {
            return;
        }
        if (!(event.getRayTraceResult() instanceof EntityHitResult hitResult)
                || !(hitResult.getEntity() instanceof LivingEntity target)
                || !target.isAlive()
                || target == arrow.getOwner()) {
            return;
        }

        CompoundTag arrowData = arrow.getPersistentData();
        // A missing key, or a tag that is not a compound, means there are no effects to apply.
        if (!(arrowData.get(PROJECTILE_POTION_KEY) instanceof CompoundTag potionTag)) {
            return;
        }

        // Data that cannot be read falls back to empty contents instead of throwing.
        PotionContents contents = PotionContents.CODEC.parse(
                        arrow.level().registryAccess().createSerializationContext(NbtOps.INSTANCE),
                        potionTag
                )
                .result()
                .orElse(PotionContents.EMPTY);

        double durationMultiplier = Config.POTION_EFFECT_DURATION_MULTIPLIER.get();
        // A multiplier of zero or less turns effects off; 0.5 halves every duration.
        if (durationMultiplier <= 0.0D || !(arrow.level() instanceof ServerLevel)) {
            return;
        }

        contents.applyToLivingEntity(target, (float) durationMultiplier);
    }
}
