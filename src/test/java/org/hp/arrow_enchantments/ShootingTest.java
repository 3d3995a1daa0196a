package org.hp.arrow_enchantments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
    private static final AABB ALL = new AABB(-99, -99, -99, 99, 99, 99);
    private ServerLevel lv;
    private ServerPlayer pl;

    @BeforeEach
    void up() {
        lv = ModLoader.newLevel(1L);
        pl = new ServerPlayer(lv);
        lv.addFreshEntity(pl);
    }

    private ItemStack en(ItemStack s, ResourceKey<Enchantment> key, int level) {
        s.enchant(lv.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key), level);
        return s;
    }

    private ItemStack en(int count, ResourceKey<Enchantment> key, int level) {
        return en(new ItemStack(Items.ARROW, count), key, level);
    }

    private <T extends LivingEntity> T add(T e, double x, double z) {
        e.setPos(x, 0, z);
        lv.addFreshEntity(e);
        return e;
    }

    private void wall(int z) {
        for (int i = 0; i < 4; i++) {
            lv.solidBlocks.add(new BlockPos(i % 2 - 1, i / 2, z));
        }
    }

    // The player shoots the ammunition with a bow toward (x, 1, z); the level then ticks. Gives the arrow shot last.
    private AbstractArrow shoot(ItemStack ammo, double x, double z, int ticks) {
        pl.getInventory().setItem(0, ammo);
        pl.lookAt(new Vec3(x, 1, z));
        ((BowItem) Items.BOW).releaseUsing(new ItemStack(Items.BOW), lv, pl);
        List<AbstractArrow> arrows = lv.getEntitiesOfClass(AbstractArrow.class, ALL);
        for (int i = 0; i < ticks; i++) {
            lv.tick();
        }
        return arrows.get(arrows.size() - 1);
    }

    private static void hit(AbstractArrow a, HitResult h) {
        NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(a, h));
    }

    private static void same(Vec3 expected, Vec3 actual) {
        assertEquals(0.0, expected.distanceToSqr(actual), 1e-12, actual.toString());
    }

    // One tick of a plain flight: no steering, only drag and gravity.
    private void flies(AbstractArrow a) {
        Vec3 v = a.getDeltaMovement();
        lv.tick();
        same(v.scale(0.99).add(0, -0.05, 0), a.getDeltaMovement());
    }

    @Test
    void explosionHurtsLivingInTheOpenOnceOnAnEntityHit() {
        Zombie z = add(new Zombie(lv), 0, 10), near = add(new Zombie(lv), 2, 9), hid = add(new Zombie(lv), -2.5, 9.5);
        lv.solidBlocks.add(new BlockPos(-2, 0, 9));
        lv.solidBlocks.add(new BlockPos(-2, 1, 9));
        AbstractArrow a = shoot(en(4, ModEnchantments.EXPLOSION, 3), 0, 10, 5);
        assertEquals(List.of("explosion 2.0 at " + a.position()), lv.recorded);
        assertEquals(8.0F, z.getHealth());
        assertEquals(8.0F, near.getHealth());
        assertEquals(20.0F, hid.getHealth());
        z.invulnerableTime = 0;
        hit(a, new EntityHitResult(z, z.position()));
        wall(-3);
        Zombie w = add(new Zombie(lv), 1.5, -2);
        shoot(en(4, ModEnchantments.EXPLOSION, 3), 0, -5, 3);
        assertEquals(1, lv.recorded.size());
        assertEquals(8.0F, z.getHealth());
        assertEquals(20.0F, w.getHealth());
    }

    @Test
    void pullMarkAndFrostActOnTheHitTarget() {
        Zombie z = add(new Zombie(lv), 0, 10), r = add(new Zombie(lv), 3, 10);
        r.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(1.0);
        ItemStack s = en(en(en(4, ModEnchantments.PULL, 3), ModEnchantments.MARK, 1), ModEnchantments.FROST, 3);
        shoot(s, 0, 10, 5);
        assertEquals(1.2, z.getDeltaMovement().length(), 1e-9);
        assertTrue(z.getDeltaMovement().z < 0);
        assertEquals(new MobEffectInstance(MobEffects.GLOWING, 200), z.getEffect(MobEffects.GLOWING));
        assertEquals(new MobEffectInstance(MobEffects.SLOWNESS, 180, 1), z.getEffect(MobEffects.SLOWNESS));
        shoot(s, 3, 10, 5);
        same(Vec3.ZERO, r.getDeltaMovement());
        assertTrue(r.getEffect(MobEffects.GLOWING) != null);
    }

    @Test
    void speedScalesTheShotOnce() {
        double plain = shoot(new ItemStack(Items.ARROW, 2), 0, 20, 0).getDeltaMovement().length();
        up();
        AbstractArrow a = shoot(en(2, ModEnchantments.SPEED, 3), 0, 20, 0);
        assertEquals(1.75 * plain, a.getDeltaMovement().length(), 1e-9);
        a.shoot(0, 0, 1, 3.0F, 0.0F);
        assertEquals(3.0, a.getDeltaMovement().length(), 1e-9);
    }

    @Test
    void levitationArrowFliesStraight() {
        AbstractArrow a = shoot(en(2, ModEnchantments.LEVITATION, 1), 0, 20, 0);
        Vec3 p = a.position(), v = a.getDeltaMovement();
        lv.tick();
        lv.tick();
        assertTrue(a.isNoGravity());
        same(p.add(v.scale(1.99)), a.position());
    }

    @Test
    void trackingBendsTowardTheNearestEnemyAhead() {
        Zombie z = add(new Zombie(lv), 3, 10);
        add(new Zombie(lv), 4, 14);
        AbstractArrow a = shoot(en(2, ModEnchantments.TRACKING, 3), 0, 20, 0);
        Vec3 v = a.getDeltaMovement(), t = z.getBoundingBox().getCenter().subtract(a.position()).normalize();
        lv.tick();
        same(v.normalize().scale(0.75).add(t.scale(0.25)).normalize().scale(v.length() * 0.99).add(0, -0.05, 0),
                a.getDeltaMovement());
    }

    @Test
    void trackingIgnoresNonEnemiesAlliesShooterAndOffCourseOrFarTargets() {
        add(new Pig(lv), -2, 8);
        add(new Zombie(lv), 0, -5);
        add(new Zombie(lv), 9, 3);
        add(new Zombie(lv), 3, 19);
        AbstractArrow a = shoot(en(4, ModEnchantments.TRACKING, 3), 0, 20, 0);
        pl.setPos(1, 0, 6);
        flies(a);
        pl.setPos(0, 0, 0);
        pl.setTeam("t");
        add(new Zombie(lv), 2, 8).setTeam("t");
        flies(shoot(en(4, ModEnchantments.TRACKING, 3), 0, 20, 0));

        wall(-3);
        a = shoot(en(4, ModEnchantments.TRACKING, 3), 0, -5, 3);
        add(new Zombie(lv), 2, 3);
        a.setDeltaMovement(new Vec3(0, 0, 1));
        lv.tick();
        same(new Vec3(0, 0, 1), a.getDeltaMovement());

        up();
        add(new Zombie(lv), 5, 70);
        Config.TRACKING_BASE_RANGE.set(64.0);
        try {
            flies(shoot(en(4, ModEnchantments.TRACKING, 3), 0, 70, 0));
        } finally {
            Config.TRACKING_BASE_RANGE.set(8.0);
        }
    }

    @Test
    void splittingAddsSpreadCopiesThatNeverSplitAgain() {
        AbstractArrow o = shoot(en(en(2, ModEnchantments.SPLITTING, 2), ModEnchantments.SPEED, 3), 0, 20, 0);
        List<AbstractArrow> all = lv.getEntitiesOfClass(AbstractArrow.class, ALL);
        assertEquals(5, all.size());
        Vec3 v = o.getDeltaMovement();
        for (AbstractArrow a : all) {
            same(o.position(), a.position());
            assertEquals(v.length(), a.getDeltaMovement().length(), 1e-5);
            assertTrue(a.getDeltaMovement().normalize().dot(v.normalize()) >= Math.cos(Math.toRadians(10)) - 1e-9);
            assertTrue(a.isCritArrow());
            assertEquals(3, a.getPersistentData().getIntOr(ArrowSpeedEvents.SPEED_LEVEL_KEY, 0));
        }
    }

    @Test
    void splitArrowsCopyDamageFireAndPickupAndNeedALivingOwner() {
        ItemStack s = en(2, ModEnchantments.SPLITTING, 1);
        for (int i = 0; i < 2; i++) {
            AbstractArrow o = ((ArrowItem) Items.ARROW).createArrow(lv, s, pl, new ItemStack(Items.BOW));
            o.setBaseDamage(5.0);
            o.setRemainingFireTicks(40);
            o.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
            o.setOwner(i == 0 ? pl : null);
            o.shoot(0, 0, 1, 3.0F, 0.0F);
            lv.addFreshEntity(o);
        }
        List<AbstractArrow> all = lv.getEntitiesOfClass(AbstractArrow.class, ALL);
        assertEquals(4, all.size());
        for (AbstractArrow a : all) {
            assertEquals(5.0, ((AbstractArrowAccessor) a).arrow_enchantments$getBaseDamage());
            assertEquals(40, a.getRemainingFireTicks());
            assertEquals(AbstractArrow.Pickup.CREATIVE_ONLY, a.pickup);
        }
    }

    @Test
    void sonicWaveHitsTheBeamAtTheEndOfTheTickOnce() {
        Zombie z = add(new Zombie(lv), 0, 10), b = add(new Zombie(lv), 0, 11.5), o = add(new Zombie(lv), 5, 10);
        AbstractArrow a = shoot(en(2, ModEnchantments.SONIC_WAVE, 3), 0, 10, 5);
        assertEquals(8.0F, z.getHealth());
        assertEquals(14.0F, b.getHealth());
        assertEquals(20.0F, o.getHealth());
        assertEquals(11, lv.recorded.stream().filter(l -> l.startsWith("particle sonic_boom at ")).count());
        assertEquals(1, lv.recorded.stream().filter(l -> l.startsWith("sound entity.warden.sonic_boom at ")).count());
        hit(a, new BlockHitResult(a.position(), new BlockPos(0, 0, 9)));
        lv.tick();
        assertEquals(12, lv.recorded.size());
        assertEquals(14.0F, b.getHealth());
    }

    @Test
    void sonicWaveFromABlockHitSparesTheShooter() {
        wall(3);
        Zombie z = add(new Zombie(lv), 3, -5);
        shoot(en(2, ModEnchantments.SONIC_WAVE, 3), 0, 10, 3);
        assertEquals(14.0F, z.getHealth());
        assertEquals(20.0F, pl.getHealth());
    }

    @Test
    void thunderStrikesDistinctEnemiesNearADirectHitOnce() {
        Zombie z = add(new Zombie(lv), 0, 10);
        List<Zombie> zs = List.of(z, add(new Zombie(lv), 2, 10), add(new Zombie(lv), -2, 10),
                add(new Zombie(lv), 2, 12), add(new Zombie(lv), -2, 12));
        Pig p = add(new Pig(lv), 0, 13);
        Zombie far = add(new Zombie(lv), 0, 19);
        AbstractArrow a = shoot(en(4, ModEnchantments.THUNDER, 3), 0, 10, 5);
        List<LightningBolt> bolts = lv.getEntitiesOfClass(LightningBolt.class, ALL);
        assertEquals(4, bolts.size());
        int n = 0;
        for (Zombie e : zs) {
            boolean struck = bolts.stream().anyMatch(l -> l.position().distanceToSqr(e.position()) == 0);
            n += struck ? 1 : 0;
            assertEquals(20 - (e == z ? 6 : 0) - (struck ? 5 : 0), e.getHealth());
        }
        assertEquals(4, n);
        bolts.forEach(l -> assertTrue(l.isVisualOnly() && l.getCause() == pl));
        assertEquals(10.0F, p.getHealth());
        assertEquals(20.0F, far.getHealth());

        hit(a, new EntityHitResult(z, z.position()));
        Pig q = add(new Pig(lv), 0, -10);
        add(new Zombie(lv), 2, -10);
        shoot(en(4, ModEnchantments.THUNDER, 3), 0, -10, 5);
        assertEquals(4, lv.getEntitiesOfClass(LightningBolt.class, ALL).size());
        assertTrue(q.getHealth() < 10.0F);
    }

    @Test
    void potionArrowGivesTheBoundPotionToAHitTarget() {
        ItemStack potion = new ItemStack(Items.POTION);
        potion.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.SWIFTNESS));
        ItemStack s = en(4, ModEnchantments.POTION_ARROW, 1), plain = new ItemStack(Items.ARROW, 2);
        ArrowStackUtils.setBoundPotion(s, potion);
        ArrowStackUtils.setBoundPotion(plain, potion);
        Zombie z = add(new Zombie(lv), 0, 10), y = add(new Zombie(lv), 3, 10), x = add(new Zombie(lv), -3, 10);
        AbstractArrow a = shoot(s, 0, 10, 5);
        assertEquals(new MobEffectInstance(MobEffects.SPEED, 3600, 0), z.getEffect(MobEffects.SPEED));
        hit(a, new EntityHitResult(pl, pl.position()));
        assertNull(pl.getEffect(MobEffects.SPEED));
        shoot(plain, -3, 10, 5);
        assertNull(x.getEffect(MobEffects.SPEED));
        Config.POTION_EFFECT_DURATION_MULTIPLIER.set(0.0);
        try {
            shoot(s, 3, 10, 5);
            assertNull(y.getEffect(MobEffects.SPEED));
        } finally {
            Config.POTION_EFFECT_DURATION_MULTIPLIER.set(1.0);
        }
    }

    @Test
    void lastEnchantedArrowIsKeptFromBowAndCrossbow() {
        ItemStack one = en(1, ModEnchantments.MARK, 1);
        String m = "Your last enchanted arrow is kept: add more arrows to shoot it.";
        pl.getInventory().setItem(0, one);
        assertFalse(((BowItem) Items.BOW).releaseUsing(new ItemStack(Items.BOW), lv, pl));
        assertEquals(m, pl.getOverlayMessage().getString());
        pl.sendOverlayMessage(null);
        assertFalse(((CrossbowItem) Items.CROSSBOW).releaseUsing(new ItemStack(Items.CROSSBOW), lv, pl));
        assertEquals(m, pl.getOverlayMessage().getString());
        assertEquals(1, one.getCount());
        assertTrue(lv.getEntitiesOfClass(AbstractArrow.class, ALL).isEmpty());
    }

    @Test
    void twoArrowsCreativeOrInfiniteAreNotHeldBack() {
        ItemStack two = en(2, ModEnchantments.MARK, 1), bow = en(new ItemStack(Items.BOW), Enchantments.INFINITY, 1);
        shoot(two, 0, 10, 0);
        assertEquals(1, two.getCount());
        two.setCount(2);
        assertTrue(((CrossbowItem) Items.CROSSBOW).releaseUsing(new ItemStack(Items.CROSSBOW), lv, pl));
        assertEquals(1, two.getCount());
        assertTrue(((BowItem) Items.BOW).releaseUsing(bow, lv, pl));
        assertEquals(1, two.getCount());
        pl.getAbilities().instabuild = true;
        assertTrue(((BowItem) Items.BOW).releaseUsing(new ItemStack(Items.BOW), lv, pl));
        assertTrue(((CrossbowItem) Items.CROSSBOW).releaseUsing(new ItemStack(Items.CROSSBOW), lv, pl));
        assertEquals(1, two.getCount());
        assertEquals(3, lv.getEntitiesOfClass(AbstractArrow.class, ALL).size());
        assertNull(pl.getOverlayMessage());
    }
}
