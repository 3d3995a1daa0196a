/*
 * Drives the mod's shot-time and impact-time arrow enchantments, each test in a fresh level. The
 * player fires a bow or crossbow and the level ticks. The tests then read health, effects, motion,
 * spawned entities and the explosions, particles and sounds the level records. impact reposts a
 * ProjectileImpactEvent by hand to check that an arrow's effect does not fire twice. Zombies start
 * at 20 health and pigs at 10, which the health checks subtract from.
 */
package org.hp.arrow_enchantments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

import org.hp.arrow_enchantments.mixin.AbstractArrowAccessor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShootingTest {
    /**
     * A box wide enough to find every arrow near the origin in these tests.
     */
    private static final AABB ALL = new AABB(-99, -99, -99, 99, 99, 99);
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void newLevel() {
        // Runs before each test, and is called again inside a test when a clean level is needed.
        level = ModLoader.newLevel(1L);
        player = new ServerPlayer(level);
        level.addFreshEntity(player);
    }

    private ItemStack enchanted(ItemStack stack, ResourceKey<Enchantment> key, int enchantmentLevel) {
        stack.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key), enchantmentLevel);
        return stack;
    }

    private ItemStack enchanted(int count, ResourceKey<Enchantment> key, int enchantmentLevel) {
        return enchanted(new ItemStack(Items.ARROW, count), key, enchantmentLevel);
    }

    private <Spawned extends LivingEntity> Spawned spawn(Spawned entity, double positionX, double positionZ) {
        entity.setPos(positionX, 0, positionZ);
        level.addFreshEntity(entity);
        return entity;
    }

    private void wall(int wallZ) {
        // Places four blocks at x −1 and 0 and y 0 and 1 on the plane z = wallZ, enough to stop an
        // arrow aimed along z from the origin.
        for (int i = 0; i < 4; i++) {
            level.solidBlocks.add(new BlockPos(i % 2 - 1, i / 2, wallZ));
        }
    }

    // The player shoots the ammunition with a bow toward (x, 1, z); the level then ticks. Gives the arrow shot last.
    private AbstractArrow shoot(ItemStack ammo, double targetX, double targetZ, int ticks) {
        player.getInventory().setItem(0, ammo);
        player.lookAt(new Vec3(targetX, 1, targetZ));
        ((BowItem) Items.BOW).releaseUsing(new ItemStack(Items.BOW), level, player);
        // The list is taken before any tick, so arrows spawned later by impacts or by later shots
        // are not in it.
        List<AbstractArrow> arrows = level.getEntitiesOfClass(AbstractArrow.class, ALL);
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
        return arrows.get(arrows.size() - 1);
    }

    private static void impact(AbstractArrow arrow, HitResult hitResult) {
        NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(arrow, hitResult));
    }

    private static void assertSameVector(Vec3 expected, Vec3 actual) {
        // Compares squared distance, so vectors that differ only by rounding still pass.
        assertEquals(0.0, expected.distanceToSqr(actual), 1e-12, actual.toString());
    }

    // One tick of a plain flight: no steering, only drag and gravity.
    private void assertFliesPlainly(AbstractArrow arrow) {
        // 0.99 drag and 0.05 gravity per tick are the expected plain step; any steering would
        // change the result.
        Vec3 motion = arrow.getDeltaMovement();
        level.tick();
        assertSameVector(motion.scale(0.99).add(0, -0.05, 0), arrow.getDeltaMovement());
    }

    @Test
    void explosionHurtsLivingInTheOpenOnceOnAnEntityHit() {
        Zombie target = spawn(new Zombie(level), 0, 10), near = spawn(new Zombie(level), 2, 9),
                shielded = spawn(new Zombie(level), -2.5, 9.5);
        level.solidBlocks.add(new BlockPos(-2, 0, 9));
        level.solidBlocks.add(new BlockPos(-2, 1, 9));
        // Level 3 adds 3 × 4 = 12 damage around the hit. The target loses that plus the arrow's
        // own 6, down to 2, and the zombie two blocks away drops to 8. The one behind the blocks
        // at x −2 is untouched.
        AbstractArrow arrow = shoot(enchanted(4, ModEnchantments.EXPLOSION, 3), 0, 10, 5);
        // The explosion itself is recorded once, with the default power 2.0 at the arrow's
        // position.
        assertEquals(List.of("explosion 2.0 at " + arrow.position()), level.recorded);
        assertEquals(2.0F, target.getHealth());
        assertEquals(8.0F, near.getHealth());
        assertEquals(20.0F, shielded.getHealth());
        // Clearing invulnerableTime means a second effect would land, so the unchanged health
        // shows the repeated impact does nothing.
        target.invulnerableTime = 0;
        impact(arrow, new EntityHitResult(target, target.position()));
        // A shot into the wall at z −3 must record no new explosion and spare the zombie behind
        // it.
        wall(-3);
        Zombie behindWall = spawn(new Zombie(level), 1.5, -2);
        shoot(enchanted(4, ModEnchantments.EXPLOSION, 3), 0, -5, 3);
        assertEquals(1, level.recorded.size());
        assertEquals(2.0F, target.getHealth());
        assertEquals(20.0F, behindWall.getHealth());
    }

    @Test
    void pullMarkAndFrostActOnTheHitTarget() {
        Zombie target = spawn(new Zombie(level), 0, 10), resistant = spawn(new Zombie(level), 3, 10);
        resistant.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(1.0);
        ItemStack ammo = enchanted(enchanted(enchanted(4, ModEnchantments.PULL, 3), ModEnchantments.MARK, 1), ModEnchantments.FROST, 3);
        // Pull 3 gives 3 × 0.4 = 1.2 of motion back toward the shooter, on negative z. Mark gives
        // 10 s = 200 ticks of Glowing, and Frost 3 gives 3 × 3 = 9 s = 180 ticks of Slowness at
        // amplifier 1.
        shoot(ammo, 0, 10, 5);
        assertEquals(1.2, target.getDeltaMovement().length(), 1e-9);
        assertTrue(target.getDeltaMovement().z < 0);
        assertEquals(new MobEffectInstance(MobEffects.GLOWING, 200), target.getEffect(MobEffects.GLOWING));
        assertEquals(new MobEffectInstance(MobEffects.SLOWNESS, 180, 1), target.getEffect(MobEffects.SLOWNESS));
        // Full knockback resistance cancels the pull but not the Glowing.
        shoot(ammo, 3, 10, 5);
        assertSameVector(Vec3.ZERO, resistant.getDeltaMovement());
        assertTrue(resistant.getEffect(MobEffects.GLOWING) != null);
    }

    @Test
    void speedScalesTheShotOnce() {
        double plain = shoot(new ItemStack(Items.ARROW, 2), 0, 20, 0).getDeltaMovement().length();
        // A new level keeps the first arrow out of the list the second shot returns from.
        newLevel();
        AbstractArrow arrow = shoot(enchanted(2, ModEnchantments.SPEED, 3), 0, 20, 0);
        // Speed 3 at 0.25 per level gives 1 + 3 × 0.25 = 1.75 times the plain launch speed.
        assertEquals(1.75 * plain, arrow.getDeltaMovement().length(), 1e-9);
        // A later shoot call at power 3.0 gives exactly 3.0, so the bonus applies once, at the
        // first shot, and not on every shoot.
        arrow.shoot(0, 0, 1, 3.0F, 0.0F);
        assertEquals(3.0, arrow.getDeltaMovement().length(), 1e-9);
    }

    @Test
    void levitationArrowFliesStraight() {
        AbstractArrow arrow = shoot(enchanted(2, ModEnchantments.LEVITATION, 1), 0, 20, 0);
        Vec3 start = arrow.position(), motion = arrow.getDeltaMovement();
        level.tick();
        level.tick();
        assertTrue(arrow.isNoGravity());
        // With no gravity only drag acts: after two ticks the arrow has moved motion plus 0.99 ×
        // motion, so 1.99 × motion.
        assertSameVector(start.add(motion.scale(1.99)), arrow.position());
    }

    @Test
    void trackingBendsTowardTheNearestEnemyAhead() {
        Zombie nearest = spawn(new Zombie(level), 3, 10);
        spawn(new Zombie(level), 4, 14);
        // Tracking 3 searches 8 + 2 × 4 = 16 blocks and steers 0.15 + 2 × 0.05 = 0.25 of the way;
        // the zombie at (3, 10) is nearer than the one at (4, 14) and is chosen.
        AbstractArrow arrow = shoot(enchanted(2, ModEnchantments.TRACKING, 3), 0, 20, 0);
        Vec3 motion = arrow.getDeltaMovement(), toTarget = nearest.getBoundingBox().getCenter().subtract(arrow.position()).normalize();
        level.tick();
        // The expected step blends 75% of the old direction with 25% toward the target's box
        // centre and renormalises. It then keeps the speed and applies the plain drag and gravity.
        assertSameVector(motion.normalize().scale(0.75).add(toTarget.scale(0.25)).normalize().scale(motion.length() * 0.99).add(0, -0.05, 0),
                arrow.getDeltaMovement());
    }

    @Test
    void trackingIgnoresNonEnemiesAlliesShooterAndOffCourseOrFarTargets() {
        // Each candidate is left out for its own reason. The pig is no enemy, and (0, −5) lies
        // behind. (9, 3) is too far off course for the 0.5 cosine, and (3, 19) is beyond 16
        // blocks.
        spawn(new Pig(level), -2, 8);
        spawn(new Zombie(level), 0, -5);
        spawn(new Zombie(level), 9, 3);
        spawn(new Zombie(level), 3, 19);
        AbstractArrow arrow = shoot(enchanted(4, ModEnchantments.TRACKING, 3), 0, 20, 0);
        // The shooter, moved into the path at (1, 0, 6), must not be chased.
        player.setPos(1, 0, 6);
        assertFliesPlainly(arrow);
        player.setPos(0, 0, 0);
        // A zombie on the shooter's team counts as an ally and is skipped too.
        player.setTeam("t");
        spawn(new Zombie(level), 2, 8).setTeam("t");
        assertFliesPlainly(shoot(enchanted(4, ModEnchantments.TRACKING, 3), 0, 20, 0));

        wall(-3);
        arrow = shoot(enchanted(4, ModEnchantments.TRACKING, 3), 0, -5, 3);
        spawn(new Zombie(level), 2, 3);
        // An arrow stuck in the wall is not steered: with a zombie now ahead and its motion set by
        // hand, one tick leaves that motion unchanged.
        arrow.setDeltaMovement(new Vec3(0, 0, 1));
        level.tick();
        assertSameVector(new Vec3(0, 0, 1), arrow.getDeltaMovement());

        // Even with the base range raised to 64, the zombie about 70 blocks ahead draws no
        // steering.
        newLevel();
        spawn(new Zombie(level), 5, 70);
        Config.TRACKING_BASE_RANGE.set(64.0);
        try {
            assertFliesPlainly(shoot(enchanted(4, ModEnchantments.TRACKING, 3), 0, 70, 0));
        } finally {
            Config.TRACKING_BASE_RANGE.set(8.0);
        }
    }

    @Test
    void splittingAddsSpreadCopiesThatNeverSplitAgain() {
        // Splitting 2 gives 2 × 2 = 4 extra arrows, equal to the per-shot cap of 4, so five in
        // all, and that count shows the copies do not split again. Each copy starts at the
        // original's position and speed within the 10° spread. It also keeps the crit flag and
        // carries Speed level 3 in its persistent data.
        AbstractArrow original = shoot(enchanted(enchanted(2, ModEnchantments.SPLITTING, 2), ModEnchantments.SPEED, 3), 0, 20, 0);
        List<AbstractArrow> all = level.getEntitiesOfClass(AbstractArrow.class, ALL);
        assertEquals(5, all.size());
        Vec3 motion = original.getDeltaMovement();
        for (AbstractArrow arrow : all) {
            assertSameVector(original.position(), arrow.position());
            assertEquals(motion.length(), arrow.getDeltaMovement().length(), 1e-5);
            assertTrue(arrow.getDeltaMovement().normalize().dot(motion.normalize()) >= Math.cos(Math.toRadians(10)) - 1e-9);
            assertTrue(arrow.isCritArrow());
            assertEquals(3, arrow.getPersistentData().getIntOr(ArrowSpeedEvents.SPEED_LEVEL_KEY, 0));
        }
    }

    @Test
    void splitArrowsCopyDamageAndFireCannotBePickedUpAndNeedALivingOwner() {
        ItemStack ammo = enchanted(2, ModEnchantments.SPLITTING, 1);
        List<AbstractArrow> originals = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Two arrows built by hand with damage 5 and 40 fire ticks; only the first has an
            // owner.
            AbstractArrow original = ((ArrowItem) Items.ARROW).createArrow(level, ammo, player, new ItemStack(Items.BOW));
            original.setBaseDamage(5.0);
            original.setRemainingFireTicks(40);
            original.setOwner(i == 0 ? player : null);
            original.shoot(0, 0, 1, 3.0F, 0.0F);
            level.addFreshEntity(original);
            originals.add(original);
        }
        List<AbstractArrow> all = level.getEntitiesOfClass(AbstractArrow.class, ALL);
        // Splitting 1 adds two copies to the owned arrow only, so 2 + 2 = 4 arrows. The copies
        // share damage and fire, but only a creative player can pick them up.
        assertEquals(4, all.size());
        for (AbstractArrow arrow : all) {
            assertEquals(5.0, ((AbstractArrowAccessor) arrow).arrow_enchantments$getBaseDamage());
            assertEquals(40, arrow.getRemainingFireTicks());
            assertEquals(originals.contains(arrow) ? AbstractArrow.Pickup.ALLOWED : AbstractArrow.Pickup.CREATIVE_ONLY, arrow.pickup);
        }
    }

    @Test
    void sonicWaveHitsTheBeamAtTheEndOfTheTickOnce() {
        Zombie target = spawn(new Zombie(level), 0, 10), behind = spawn(new Zombie(level), 0, 11.5),
                aside = spawn(new Zombie(level), 5, 10);
        // Sonic Wave 3 deals 3 × 2 = 6 along the beam. The hit target also takes the arrow's own 6
        // and falls to 8, and the zombie 1.5 blocks behind it falls to 14. The one 5 blocks aside,
        // past the 1-block half-width, is untouched.
        AbstractArrow arrow = shoot(enchanted(2, ModEnchantments.SONIC_WAVE, 3), 0, 10, 5);
        assertEquals(8.0F, target.getHealth());
        assertEquals(14.0F, behind.getHealth());
        assertEquals(20.0F, aside.getHealth());
        // The beam records eleven sonic boom particles and a single sound.
        assertEquals(11, level.recorded.stream().filter(line -> line.startsWith("particle sonic_boom at ")).count());
        assertEquals(1, level.recorded.stream().filter(line -> line.startsWith("sound entity.warden.sonic_boom at ")).count());
        // A later block impact plus a tick adds nothing: the record stays at 12 and the zombie
        // behind keeps 14 health.
        impact(arrow, new BlockHitResult(arrow.position(), new BlockPos(0, 0, 9)));
        level.tick();
        assertEquals(12, level.recorded.size());
        assertEquals(14.0F, behind.getHealth());
    }

    @Test
    void sonicWaveFromABlockHitSparesTheShooter() {
        wall(3);
        Zombie zombie = spawn(new Zombie(level), 3, -5);
        // A block hit still fires the beam: the zombie at (3, −5) loses 6, while the shooter keeps
        // full health.
        shoot(enchanted(2, ModEnchantments.SONIC_WAVE, 3), 0, 10, 3);
        assertEquals(14.0F, zombie.getHealth());
        assertEquals(20.0F, player.getHealth());
    }

    @Test
    void thunderStrikesDistinctEnemiesNearADirectHitOnce() {
        Zombie target = spawn(new Zombie(level), 0, 10);
        List<Zombie> zombies = List.of(target, spawn(new Zombie(level), 2, 10), spawn(new Zombie(level), -2, 10),
                spawn(new Zombie(level), 2, 12), spawn(new Zombie(level), -2, 12));
        Pig pig = spawn(new Pig(level), 0, 13);
        Zombie far = spawn(new Zombie(level), 0, 19);
        // Thunder 3 asks for 3 × 2 = 6 targets but the per-hit cap of 4 limits it, so four bolts
        // strike four of the five zombies within the 8-block radius. The pig and the zombie nine
        // blocks from the target are spared.
        AbstractArrow arrow = shoot(enchanted(4, ModEnchantments.THUNDER, 3), 0, 10, 5);
        List<LightningBolt> bolts = level.getEntitiesOfClass(LightningBolt.class, ALL);
        assertEquals(4, bolts.size());
        int struckCount = 0;
        for (Zombie zombie : zombies) {
            boolean struck = bolts.stream().anyMatch(bolt -> bolt.position().distanceToSqr(zombie.position()) == 0);
            struckCount += struck ? 1 : 0;
            // Each zombie's health is 20, minus 6 from the arrow if it is the one hit, minus 5 if
            // a bolt struck it.
            assertEquals(20 - (zombie == target ? 6 : 0) - (struck ? 5 : 0), zombie.getHealth());
        }
        assertEquals(4, struckCount);
        // The bolts are visual only and name the player as their cause.
        bolts.forEach(bolt -> assertTrue(bolt.isVisualOnly() && bolt.getCause() == player));
        assertEquals(10.0F, pig.getHealth());
        assertEquals(20.0F, far.getHealth());

        // Reposting the first impact and a second shot at a pig leave the bolt total at four,
        // while the pig still takes damage.
        impact(arrow, new EntityHitResult(target, target.position()));
        Pig otherPig = spawn(new Pig(level), 0, -10);
        spawn(new Zombie(level), 2, -10);
        shoot(enchanted(4, ModEnchantments.THUNDER, 3), 0, -10, 5);
        assertEquals(4, level.getEntitiesOfClass(LightningBolt.class, ALL).size());
        assertTrue(otherPig.getHealth() < 10.0F);
    }

    @Test
    void potionArrowGivesTheBoundPotionToAHitTarget() {
        ItemStack potion = new ItemStack(Items.POTION);
        potion.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.SWIFTNESS));
        ItemStack ammo = enchanted(4, ModEnchantments.POTION_ARROW, 1), plain = new ItemStack(Items.ARROW, 2);
        ArrowStackUtils.setBoundPotion(ammo, potion);
        ArrowStackUtils.setBoundPotion(plain, potion);
        Zombie target = spawn(new Zombie(level), 0, 10), zeroDurationTarget = spawn(new Zombie(level), 3, 10),
                plainTarget = spawn(new Zombie(level), -3, 10);
        // Swiftness is applied as Speed for 3600 ticks at multiplier 1.0. No effect is expected on
        // the shooter from a hand-posted impact, from a plain arrow with a bound potion but no
        // Potion Arrow, or at multiplier 0.
        AbstractArrow arrow = shoot(ammo, 0, 10, 5);
        assertEquals(new MobEffectInstance(MobEffects.SPEED, 3600, 0), target.getEffect(MobEffects.SPEED));
        impact(arrow, new EntityHitResult(player, player.position()));
        assertNull(player.getEffect(MobEffects.SPEED));
        shoot(plain, -3, 10, 5);
        assertNull(plainTarget.getEffect(MobEffects.SPEED));
        Config.POTION_EFFECT_DURATION_MULTIPLIER.set(0.0);
        try {
            shoot(ammo, 3, 10, 5);
            assertNull(zeroDurationTarget.getEffect(MobEffects.SPEED));
        } finally {
            Config.POTION_EFFECT_DURATION_MULTIPLIER.set(1.0);
        }
    }

    @Test
    void lastEnchantedArrowIsKeptFromBowAndCrossbow() {
        ItemStack one = enchanted(1, ModEnchantments.MARK, 1);
        String message = "Your last enchanted arrow is kept: add more arrows to shoot it.";
        player.getInventory().setItem(0, one);
        // A lone enchanted arrow is held back: bow and crossbow each return false, show the
        // overlay message, keep the count at 1 and spawn no arrow.
        assertFalse(((BowItem) Items.BOW).releaseUsing(new ItemStack(Items.BOW), level, player));
        assertEquals(message, player.getOverlayMessage().getString());
        // Clearing the message shows the crossbow sets it again on its own.
        player.sendOverlayMessage(null);
        assertFalse(((CrossbowItem) Items.CROSSBOW).releaseUsing(new ItemStack(Items.CROSSBOW), level, player));
        assertEquals(message, player.getOverlayMessage().getString());
        assertEquals(1, one.getCount());
        assertTrue(level.getEntitiesOfClass(AbstractArrow.class, ALL).isEmpty());
    }

    @Test
    void twoArrowsCreativeOrInfiniteAreNotHeldBack() {
        ItemStack two = enchanted(2, ModEnchantments.MARK, 1), bow = enchanted(new ItemStack(Items.BOW), Enchantments.INFINITY, 1);
        shoot(two, 0, 10, 0);
        // From two arrows the bow takes one.
        assertEquals(1, two.getCount());
        two.setCount(2);
        // The crossbow likewise takes one of two.
        assertTrue(((CrossbowItem) Items.CROSSBOW).releaseUsing(new ItemStack(Items.CROSSBOW), level, player));
        assertEquals(1, two.getCount());
        // With Infinity on the bow the last arrow can be shot and is not consumed.
        assertTrue(((BowItem) Items.BOW).releaseUsing(bow, level, player));
        assertEquals(1, two.getCount());
        // In creative both weapons fire with one arrow left and consume nothing, and no overlay
        // message is shown.
        player.getAbilities().instabuild = true;
        assertTrue(((BowItem) Items.BOW).releaseUsing(new ItemStack(Items.BOW), level, player));
        assertTrue(((CrossbowItem) Items.CROSSBOW).releaseUsing(new ItemStack(Items.CROSSBOW), level, player));
        assertEquals(1, two.getCount());
        assertEquals(3, level.getEntitiesOfClass(AbstractArrow.class, ALL).size());
        assertNull(player.getOverlayMessage());
    }
}
