/*
 * Checks how arrows and books take enchantments: the creative tab's book list, the enchanting
 * table's cost and selection for arrows, which enchantments arrows accept, and whether books and
 * other items keep their usual rules. Every lookup goes through the enchantment registry of a
 * level from ModLoader.newLevel. The one test that sets ARROW_ENCHANTABILITY to 0 puts back the
 * default of 10 in a finally block.
 */
package org.hp.arrow_enchantments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

class EnchantingTest {
    private final ServerLevel level = ModLoader.newLevel(7);
    private final HolderLookup.RegistryLookup<Enchantment> lookup = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);

    /**
     * Widens each registry reference to a plain Holder so the stream fits the parameter type of
     * selectEnchantment.
     */
    private Stream<Holder<Enchantment>> all() {
        return lookup.listElements().map(holder -> holder);
    }

    @Test
    void creativeTabListsEveryBookAtMaxLevel() {
        // Building the contents needs registry access, since each of the twelve books stores its
        // enchantment at its highest level: Potion Arrow, Mark and Levitation show level 1, the
        // rest level 3.
        CreativeModeTab tab = ModCreativeTabs.ARROW_ENCHANTMENTS.get();
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(level.registryAccess()));
        assertEquals("[duplication 3], [explosion 3], [sonic_wave 3], [splitting 3], [speed 3], [potion_arrow 1], [pull 3], "
                + "[mark 1], [tracking 3], [frost 3], [levitation 1], [thunder 3]",
                String.join(", ", tab.getDisplayItems().stream().map(book -> book.get(DataComponents.STORED_ENCHANTMENTS).toString()).toList()));
        assertTrue(tab.getDisplayItems().stream().allMatch(book -> book.is(Items.ENCHANTED_BOOK)));
        assertEquals(tab.getDisplayItems(), tab.getSearchTabDisplayItems());
        assertEquals("Arrow Enchantments", tab.getDisplayName().getString());
        assertTrue(tab.getIconItem().is(Items.ARROW));
        assertEquals(List.of(CreativeModeTabs.TOOLS_AND_UTILITIES), tab.getTabsBefore());
    }

    @Test
    void enchantingTableEnchantsArrowsOnACopy() {
        RandomSource random = level.getRandom();
        ItemStack arrow = new ItemStack(Items.ARROW, 16);
        // A cost above zero and one chosen enchantment at level 30 show the configured
        // enchantability is in effect. The arrow still gains no ENCHANTABLE component, so the
        // stack itself is not altered.
        assertTrue(EnchantmentHelper.getEnchantmentCost(random, 2, 15, arrow) > 0);
        assertEquals(1, EnchantmentHelper.selectEnchantment(random, arrow, 30, all()).size());
        assertFalse(arrow.has(DataComponents.ENCHANTABLE));
        // A stick stays at cost 0 as in vanilla.
        assertEquals(0, EnchantmentHelper.getEnchantmentCost(random, 2, 15, new ItemStack(Items.STICK)));
    }

    @Test
    void zeroEnchantabilityOrAnEnchantmentLeavesArrowsOut() {
        RandomSource random = level.getRandom();
        ItemStack arrow = new ItemStack(Items.ARROW, 16);
        // Enchantability 0 must keep arrows off the table entirely: the cost is 0 and nothing is
        // selected.
        Config.ARROW_ENCHANTABILITY.set(0);
        try {
            assertEquals(0, EnchantmentHelper.getEnchantmentCost(random, 2, 15, arrow));
            assertTrue(EnchantmentHelper.selectEnchantment(random, arrow, 30, all()).isEmpty());
        } finally {
            Config.ARROW_ENCHANTABILITY.set(10);
        }
        // Once an arrow has any enchantment it is no longer enchantable at the table.
        arrow.enchant(lookup.getOrThrow(ModEnchantments.SPEED), 1);
        assertFalse(arrow.isEnchantable());
    }

    @Test
    void arrowsTakeSharpnessKnockbackAndTheModsEnchantmentsOnly() {
        ItemStack arrow = new ItemStack(Items.ARROW);
        // Sharpness and Knockback must count as both supported and primary for arrows, so the
        // table can offer them.
        for (ResourceKey<Enchantment> key : List.of(Enchantments.SHARPNESS, Enchantments.KNOCKBACK)) {
            assertTrue(arrow.supportsEnchantment(lookup.getOrThrow(key)) && arrow.isPrimaryItemFor(lookup.getOrThrow(key)));
        }
        // the mod's twelve, Sharpness and Knockback: all but Infinity
        assertEquals(14, all().filter(arrow::supportsEnchantment).count());
        Set<ResourceKey<Enchantment>> picked = new HashSet<>();
        RandomSource random = level.getRandom();
        // 200 rolls at level 30 give the random choice room to reach both vanilla enchantments,
        // while Infinity must not appear even though it is in the registry.
        for (int i = 0; i < 200; i++) {
            for (EnchantmentInstance instance : EnchantmentHelper.selectEnchantment(random, arrow, 30, all())) {
                assertTrue(arrow.supportsEnchantment(instance.enchantment()));
                picked.add(((Holder.Reference<Enchantment>) instance.enchantment()).key());
            }
        }
        assertTrue(picked.contains(Enchantments.SHARPNESS) && picked.contains(Enchantments.KNOCKBACK));
        assertFalse(picked.contains(Enchantments.INFINITY));
    }

    @Test
    void booksTakeAnyAndOtherItemsKeepTheEnchantmentsRule() {
        Holder<Enchantment> sharpness = lookup.getOrThrow(Enchantments.SHARPNESS);
        Holder<Enchantment> infinity = lookup.getOrThrow(Enchantments.INFINITY);
        // Books accept anything, a stick accepts nothing, and a bow still takes Infinity, so the
        // arrow rules do not spill onto other items.
        assertTrue(new ItemStack(Items.ENCHANTED_BOOK).supportsEnchantment(infinity));
        assertTrue(new ItemStack(Items.BOOK).isPrimaryItemFor(sharpness));
        assertFalse(new ItemStack(Items.STICK).supportsEnchantment(sharpness));
        assertTrue(new ItemStack(Items.BOW).supportsEnchantment(infinity));
    }
}
