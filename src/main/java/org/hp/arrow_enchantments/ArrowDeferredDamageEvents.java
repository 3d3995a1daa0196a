/*
 * Holds damage and lightning hits in a queue for each server level and applies them once that
 * level's tick has ended. Impact handlers enqueue while the hit is still being processed.
 * onLevelTick then removes the level's whole list and applies each entry at most once, which
 * clears the queue.
 */
package org.hp.arrow_enchantments;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "arrow_enchantments")
public final class ArrowDeferredDamageEvents {
    /**
     * Levels are keyed by object identity. A level's list is removed whole when drained, so the
     * map holds only levels that have pending work.
     */
    private static final Map<ServerLevel, List<PendingDamage>> PENDING_DAMAGE = new IdentityHashMap<>();

    private ArrowDeferredDamageEvents() {
    }

    public static void enqueue(ServerLevel level, LivingEntity target, DamageSource damageSource, float amount) {
        // Plain damage entries carry a null lightning bolt.
        PENDING_DAMAGE.computeIfAbsent(level, ignored -> new ArrayList<>())
                .add(new PendingDamage(target, damageSource, amount, null));
    }

    public static void enqueueLightning(ServerLevel level, LivingEntity target, LightningBolt lightning) {
        PENDING_DAMAGE.computeIfAbsent(level, ignored -> new ArrayList<>())
                .add(new PendingDamage(target, null, 0.0F, lightning));
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        // The list is removed before the loop, so anything enqueued while these entries are
        // applied goes into a new list and runs on the next tick.
        List<PendingDamage> pendingDamage = PENDING_DAMAGE.remove(level);
        if (pendingDamage == null) {
            return;
        }

        for (PendingDamage pending : pendingDamage) {
            LivingEntity target = pending.target();
            // Targets that died or were removed after being queued are skipped.
            if (!target.isAlive()) {
                continue;
            }

            // Clear hurt immunity so the deferred hit is not swallowed by the arrow's own hit
            target.invulnerableTime = 0;
            if (pending.lightning() != null) {
                target.thunderHit(level, pending.lightning());
            } else {
                target.hurt(pending.damageSource(), pending.amount());
            }
        }
    }

    /**
     * An entry holds either a damage source and amount or a lightning bolt; a non-null bolt takes
     * precedence over the other two.
     */
    private record PendingDamage(LivingEntity target, DamageSource damageSource, float amount, LightningBolt lightning) {
    }
}
