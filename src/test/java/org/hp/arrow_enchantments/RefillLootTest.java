/*
 * Covers Duplication refills over ticks, the grindstone refusing arrows, and Sonic Wave books
 * added to loot tables. refill builds a fresh level and player, fills the first inventory slots,
 * shortens the refill interval to one second and ticks. bookLevels rolls a loot table many times
 * with a fixed seed and reads the Sonic Wave level of each item it gives.
 */
package org.hp.arrow_enchantments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.GrindstoneEvent;
import net.neoforged.neoforge.event.LootTableLoadEvent;

import org.junit.jupiter.api.Test;

class RefillLootTest {
    private static Holder<Enchantment> enchantment(ResourceKey<Enchantment> key) {
        return ModLoader.load().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
    }

    // Pairs of count, Duplication level.
    private static List<Integer> refill(int ticks, int... countsAndLevels) {
        ServerLevel level = ModLoader.newLevel(1L);
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        // Pair i lands in inventory slot i / 2; level 0 leaves that stack unenchanted.
        for (int i = 0; i < countsAndLevels.length; i += 2) {
            ItemStack arrows = new ItemStack(Items.ARROW, countsAndLevels[i]);
            if (countsAndLevels[i + 1] > 0) {
                arrows.enchant(enchantment(ModEnchantments.DUPLICATION), countsAndLevels[i + 1]);
            }
            player.getInventory().setItem(i / 2, arrows);
        }
        // One second is 20 ticks, so a 20-tick run covers one refill and a 40-tick run two;
        // finally restores the 30-second default.
        Config.DUPLICATION_INTERVAL_SECONDS.set(1);
        try {
            for (int tick = 0; tick < ticks; tick++) {
                level.tick();
            }
        } finally {
            Config.DUPLICATION_INTERVAL_SECONDS.set(30);
        }
        return IntStream.range(0, countsAndLevels.length / 2).mapToObj(i -> player.getInventory().getItem(i).getCount()).toList();
    }

    @Test
    void duplicationRefillsFirstStackEachInterval() {
        // Only the first Duplication stack grows: 61 + 2 × 4 = 69 is held at the 64 stack limit,
        // the plain 10 stays, and the later Duplication stack of 1 is left alone.
        assertEquals(List.of(10, 64, 1), refill(20, 10, 0, 61, 2, 1, 2));
    }

    @Test
    void duplicationCapsLevelAndZeroPerLevel() {
        // Level 5 counts as the maximum of 3, so two refills add 2 × 3 × 4 = 24, giving 25.
        assertEquals(List.of(25), refill(40, 1, 5));
        Config.DUPLICATION_ARROWS_PER_LEVEL.set(0);
        try {
            // Zero arrows per level leaves the stack at 1.
            assertEquals(List.of(1), refill(20, 1, 3));
        } finally {
            Config.DUPLICATION_ARROWS_PER_LEVEL.set(4);
        }
    }

    @Test
    void grindstoneRefusesOnlyArrows() {
        ItemStack arrow = new ItemStack(Items.ARROW);
        arrow.enchant(enchantment(ModEnchantments.SONIC_WAVE), 1);
        // An enchanted arrow in the second slot is refused as well, while a trident and a stick
        // are not.
        assertTrue(NeoForge.EVENT_BUS.post(new GrindstoneEvent.OnPlaceItem(ItemStack.EMPTY, arrow)).isCanceled());
        assertFalse(NeoForge.EVENT_BUS.post(new GrindstoneEvent.OnPlaceItem(new ItemStack(Items.TRIDENT), new ItemStack(Items.STICK))).isCanceled());
    }

    private static List<Integer> bookLevels(LootTable table, int count) {
        RandomSource random = RandomSource.create(1L);
        return IntStream.range(0, count).boxed().flatMap(i -> table.getRandomItems(random).stream())
                .map(stack -> stack.get(DataComponents.STORED_ENCHANTMENTS).getLevel(enchantment(ModEnchantments.SONIC_WAVE))).toList();
    }

    @Test
    void sonicWaveBooksJoinLoot() {
        List<Integer> bookCounts = List.of("chests/ancient_city", "entities/warden", "chests/simple_dungeon").stream()
                .map(table -> bookLevels(ModLoader.LOOT_TABLES.get(Identifier.parse(table)), 1000).size()).toList();
        // Over 1000 rolls the bounds bracket the default chances: 10% gives about 100 ancient city
        // books, 25% about 250 warden books, and the dungeon table gets none.
        assertTrue(bookCounts.get(0) > 70 && bookCounts.get(0) < 130 && bookCounts.get(1) > 210 && bookCounts.get(1) < 290 && bookCounts.get(2) == 0);
    }

    @Test
    void lootChanceBoundsAndSecondLoad() {
        ModLoader.load();
        LootTable table = new LootTable();
        // The warden chance is 1.0 only for the first posted event. The loop sets it to 0 after
        // each post, so the second warden load and the ancient city load both run at chance 0.
        Config.SONIC_WAVE_WARDEN_CHANCE.set(1.0);
        Config.SONIC_WAVE_ANCIENT_CITY_CHANCE.set(0.0);
        try {
            for (String name : List.of("entities/warden", "entities/warden", "chests/ancient_city")) {
                NeoForge.EVENT_BUS.post(new LootTableLoadEvent(ModLoader.load(), Identifier.parse(name), table));
                Config.SONIC_WAVE_WARDEN_CHANCE.set(0.0);
            }
        } finally {
            Config.SONIC_WAVE_WARDEN_CHANCE.set(0.25);
            Config.SONIC_WAVE_ANCIENT_CITY_CHANCE.set(0.1);
        }
        // Exactly 100 books from 100 rolls means only the first added entry drops, once per roll,
        // and its levels cover 1 up to the maximum of 3.
        List<Integer> levels = bookLevels(table, 100);
        assertEquals(100, levels.size());
        assertEquals(Set.of(1, 2, 3), Set.copyOf(levels));
    }
}
