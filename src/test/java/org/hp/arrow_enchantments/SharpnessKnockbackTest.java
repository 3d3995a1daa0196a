/*
 * Shoots one bow arrow at a zombie ten blocks away and reads the zombie's health or motion after
 * ten ticks, to check that vanilla Sharpness and Knockback work on arrows. Each shot runs in its
 * own new level, so results do not carry over between calls.
 */
package org.hp.arrow_enchantments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

class SharpnessKnockbackTest {
    // Shoots one arrow with the enchantment (none when null) from the origin at a zombie 10 blocks along z.
    private static Zombie shoot(ResourceKey<Enchantment> enchantment, int level, double knockbackResistance) {
        ServerLevel world = ModLoader.newLevel(7L);
        ServerPlayer player = new ServerPlayer(world);
        Zombie zombie = new Zombie(world);
        zombie.setPos(0.0, 0.0, 10.0);
        zombie.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(knockbackResistance);
        world.addFreshEntity(player);
        world.addFreshEntity(zombie);
        ItemStack arrows = new ItemStack(Items.ARROW, 2);
        if (enchantment != null) {
            arrows.enchant(world.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(enchantment), level);
        }
        player.getInventory().add(arrows);
        player.lookAt(zombie.getBoundingBox().getCenter());
        ((BowItem) Items.BOW).releaseUsing(new ItemStack(Items.BOW), world, player);
        for (int tick = 0; tick < 10; tick++) {
            world.tick();
        }
        return zombie;
    }

    @Test
    void sharpnessArrowDealsItsBonusOnTopOfThePlainHit() {
        float plainDamage = 20.0F - shoot(null, 0, 0.0).getHealth();
        assertTrue(plainDamage > 0.0F);
        // Sharpness 3 adds 2.0 on top of the plain hit, which is vanilla's 0.5 × 3 + 0.5 times the
        // default multiplier of 1.0.
        assertEquals(plainDamage + 2.0F, 20.0F - shoot(Enchantments.SHARPNESS, 3, 0.0).getHealth(), 1.0E-6);
    }

    @Test
    void knockbackArrowPushesAlongItsFlightUnlessResisted() {
        Zombie pushed = shoot(Enchantments.KNOCKBACK, 2, 0.0);
        // Knockback 2 leaves the zombie moving 1.0 along z, the flight direction, with no vertical
        // part; full resistance, or no enchantment at all, leaves it still.
        assertEquals(1.0, pushed.getDeltaMovement().z, 0.01);
        assertEquals(0.0, pushed.getDeltaMovement().y, 1.0E-9);
        assertEquals(0.0, shoot(Enchantments.KNOCKBACK, 2, 1.0).getDeltaMovement().length(), 1.0E-9);
        assertEquals(0.0, shoot(null, 0, 0.0).getDeltaMovement().length(), 1.0E-9);
    }
}
