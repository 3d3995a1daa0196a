/*
 * Gives an arrow a single sonic strike when it lands. copySonicWaveEnchantment stores the
 * ammunition's enchantment level in the arrow's persistent data. On the server, onProjectileImpact
 * reads that level when the arrow hits a block or a living entity. It aims a straight beam of the
 * configured range at the nearest living entity, collects every living entity the widened beam
 * touches, plays particles and sound, and queues sonic-boom damage for each one through
 * ArrowDeferredDamageEvents. A triggered flag in the same persistent data makes the wave fire at
 * most once per arrow. onLootTableLoad separately adds a chance-based enchanted book pool to the
 * ancient city chest and warden loot tables.
 */
package org.hp.arrow_enchantments;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetEnchantmentsFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

@EventBusSubscriber(modid = "arrow_enchantments")
public final class ArrowSonicWaveEvents {
    /**
     * Persistent-data key for the enchantment level; if the key is absent it reads as 0, and
     * onProjectileImpact does nothing.
     */
    public static final String SONIC_WAVE_LEVEL_KEY = "arrow_enchantments_sonic_wave_level";
    /**
     * Set to true on the first impact that passes the early checks, so later impact events for the
     * same arrow return at once.
     */
    private static final String SONIC_WAVE_TRIGGERED_KEY = "arrow_enchantments_sonic_wave_triggered";
    /**
     * Loot table ids compared against LootTableLoadEvent names to decide which tables get a book
     * pool.
     */
    private static final Identifier ANCIENT_CITY_LOOT =
            Identifier.fromNamespaceAndPath("minecraft", "chests/ancient_city");
    private static final Identifier WARDEN_LOOT =
            Identifier.fromNamespaceAndPath("minecraft", "entities/warden");

    private ArrowSonicWaveEvents() {
    }

    /**
     * Writes the key only for a positive level, so arrows from plain ammunition carry no sonic
     * wave data at all.
     */
    public static void copySonicWaveEnchantment(AbstractArrow arrow, ItemStack ammunition) {
        int level = ArrowStackUtils.getEnchantmentLevel(
                ammunition,
                ModEnchantments.SONIC_WAVE
        );
        if (level > 0) {
            arrow.getPersistentData().putInt(SONIC_WAVE_LEVEL_KEY, level);
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // The triggered flag is not set on these early exits, so a client-side or
        // already-cancelled impact does not use up the wave.
        if (!(event.getProjectile() instanceof AbstractArrow arrow)
                || !(arrow.level() instanceof ServerLevel level)
                || event.isCanceled()) {
            return;
        }

        HitResult hitResult = event.getRayTraceResult();
        // Misses are ignored; only block and entity hits can start the wave.
        if (hitResult.getType() != HitResult.Type.BLOCK
                && hitResult.getType() != HitResult.Type.ENTITY) {
            return;
        }
        // Hitting a non-living entity also leaves the wave unused for a later impact.
        if (hitResult instanceof EntityHitResult entityHitResult
                && !(entityHitResult.getEntity() instanceof LivingEntity)) {
            return;
        }

        CompoundTag data = arrow.getPersistentData();
        int enchantmentLevel = data.getIntOr(SONIC_WAVE_LEVEL_KEY, 0);
        if (enchantmentLevel <= 0 || data.getBooleanOr(SONIC_WAVE_TRIGGERED_KEY, false)) {
            return;
        }
        // The flag is set before any target is looked for. An arrow that hits a block with nobody
        // in range therefore spends its wave and never fires it.
        data.putBoolean(SONIC_WAVE_TRIGGERED_KEY, true);

        Vec3 start = hitResult.getLocation();
        double waveRange = Config.SONIC_WAVE_RANGE.get();
        double waveHalfWidth = Config.SONIC_WAVE_HALF_WIDTH.get();
        // The query is a cube of side 2 × range around the impact point. Its corners reach farther
        // than the range, so the squared-distance check below trims the result to a sphere.
        AABB targetSearchBounds = new AABB(
                start.x - waveRange,
                start.y - waveRange,
                start.z - waveRange,
                start.x + waveRange,
                start.y + waveRange,
                start.z + waveRange
        );
        // The wave is aimed at the closest living entity within range
        LivingEntity nearestTarget = null;
        // Starting the best distance at range squared rejects cube-corner entities. For example,
        // with range 8 the limit is 64, so a center at squared distance 65 never becomes the
        // target; since the test is <=, a tie goes to the later candidate.
        double nearestDistanceSqr = waveRange * waveRange;
        for (LivingEntity candidate : level.getEntitiesOfClass(
                LivingEntity.class,
                targetSearchBounds
        )) {
            // Dead entities and the shooter are never chosen as the aiming target.
            if (!candidate.isAlive() || candidate == arrow.getOwner()) {
                continue;
            }
            double distanceSqr = candidate.getBoundingBox().getCenter().distanceToSqr(start);
            if (distanceSqr <= nearestDistanceSqr) {
                nearestTarget = candidate;
                nearestDistanceSqr = distanceSqr;
            }
        }
        if (nearestTarget == null) {
            return;
        }
        // Vec3.normalize returns the zero vector for a near-zero offset, which happens when the
        // target's center sits on the impact point; the length check below stops the wave in that
        // case.
        Vec3 direction = nearestTarget.getBoundingBox().getCenter()
                .subtract(start)
                .normalize();
        if (direction.lengthSqr() <= 1.0E-8) {
            return;
        }

        // The beam always spans the full range from the impact point, so it can run past the
        // target and strike entities behind it.
        Vec3 end = start.add(direction.scale(waveRange));
        // This box around the beam segment, widened by the half width, only gathers candidates
        // cheaply; the exact hit test happens in the loop below.
        AABB searchBounds = new AABB(
                Math.min(start.x, end.x),
                Math.min(start.y, end.y),
                Math.min(start.z, end.z),
                Math.max(start.x, end.x),
                Math.max(start.y, end.y),
                Math.max(start.z, end.z)
        ).inflate(waveHalfWidth);
        // A set means an entity that is both hit directly and crossed by the beam is damaged only
        // once.
        Set<LivingEntity> targets = new HashSet<>();
        // The directly struck living entity is added whether or not it passes the beam clip test.
        if (hitResult instanceof EntityHitResult directHit
                && directHit.getEntity() instanceof LivingEntity directTarget
                && directTarget.isAlive()
                && directTarget != arrow.getOwner()) {
            targets.add(directTarget);
        }

        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, searchBounds)) {
            // Widening each entity's box by the half width and clipping it against the segment
            // works like giving the beam that thickness. With half width 1, a box whose edge is
            // 0.8 blocks from the line still counts.
            if (entity.isAlive()
                    && entity != arrow.getOwner()
                    && entity.getBoundingBox()
                            .inflate(waveHalfWidth)
                            .clip(start, end)
                            .isPresent()) {
                targets.add(entity);
            }
        }

        // One particle per block along the beam. Range 8 gives 9 particles at distances 0 to 8;
        // range 8.5 stops at 8.
        for (double distance = 0.0; distance <= waveRange; distance += 1.0) {
            Vec3 particlePosition = start.add(direction.scale(distance));
            level.sendParticles(
                    ParticleTypes.SONIC_BOOM,
                    particlePosition.x,
                    particlePosition.y,
                    particlePosition.z,
                    1,
                    0.0,
                    0.0,
                    0.0,
                    0.0
            );
        }
        // A null player argument means no nearby listener is left out, the shooter included.
        level.playSound(
                null,
                start.x,
                start.y,
                start.z,
                SoundEvents.WARDEN_SONIC_BOOM,
                SoundSource.PLAYERS,
                1.0F,
                1.0F
        );

        // The arrow is the damage source for every target.
        DamageSource damageSource = level.damageSources().sonicBoom(arrow);
        for (LivingEntity target : targets) {
            // Damage is queued, not applied during the impact event, and the level is capped. For
            // example, 2.0 per level with level 5 and a max of 3 gives 6.0.
            ArrowDeferredDamageEvents.enqueue(
                    level,
                    target,
                    damageSource,
                    Config.SONIC_WAVE_DAMAGE_PER_LEVEL.get().floatValue()
                            * Math.min(
                                    enchantmentLevel,
                                    Config.SONIC_WAVE_MAX_LEVEL.get()
                            )
            );
        }
    }

    /**
     * Each matched table gets its own pool name, and its chance is read from the config when the
     * table loads.
     */
    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        Identifier lootTable = event.getName();
        if (ANCIENT_CITY_LOOT.equals(lootTable)) {
            float chance = Config.SONIC_WAVE_ANCIENT_CITY_CHANCE.get().floatValue();
            addSonicWaveBookPool(
                    event.getTable(),
                    "arrow_enchantments_ancient_city_sonic_wave",
                    chance,
                    event.getRegistries()
                            .lookupOrThrow(Registries.ENCHANTMENT)
                            .getOrThrow(ModEnchantments.SONIC_WAVE)
            );
        } else if (WARDEN_LOOT.equals(lootTable)) {
            float chance = Config.SONIC_WAVE_WARDEN_CHANCE.get().floatValue();
            addSonicWaveBookPool(
                    event.getTable(),
                    "arrow_enchantments_warden_sonic_wave",
                    chance,
                    event.getRegistries()
                            .lookupOrThrow(Registries.ENCHANTMENT)
                            .getOrThrow(ModEnchantments.SONIC_WAVE)
            );
        }
    }

    /**
     * The added pool rolls once. If the random-chance condition passes, it yields one book whose
     * sonic wave level is drawn uniformly between 1 and the configured max.
     */
    private static void addSonicWaveBookPool(
            LootTable lootTable,
            String poolName,
            float chance,
            Holder<Enchantment> sonicWave
    ) {
        // A pool with this name already present means the table was handled, so a repeat load
        // event adds no second pool.
        if (lootTable.getPool(poolName) != null) {
            return;
        }
        lootTable.addPool(LootPool.lootPool()
                .name(poolName)
                .add(LootItem.lootTableItem(Items.BOOK)
                        .apply(new SetEnchantmentsFunction.Builder()
                                .withEnchantment(
                                        sonicWave,
                                        UniformGenerator.between(
                                                1.0F,
                                                Config.SONIC_WAVE_MAX_LEVEL.get()
                                        )
                                )))
                .setRolls(ConstantValue.exactly(1.0F))
                .when(LootItemRandomChanceCondition.randomChance(chance))
                .build());
    }
}
