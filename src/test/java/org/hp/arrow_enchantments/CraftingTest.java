/*
 * Exercises the mod's three crafting grids through ResultSlot: merging a Speed-enchanted arrow
 * stack with a plain one, binding a potion to arrows, and making a Thunder book from a trident and
 * lightning rods, plus the bound-potion tooltip. Each test builds a square CraftingContainer with
 * grid and reads the offered result from a fresh ResultSlot. The merge test also calls onTake,
 * then checks what the grid and the player's inventory hold afterwards. Tests that change Config
 * or CommonHooks.serverRegistries put the old values back in finally blocks, so later tests see
 * the defaults.
 */
package org.hp.arrow_enchantments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.CommonHooks;

import org.junit.jupiter.api.Test;

class CraftingTest {
    private final ServerLevel level = ModLoader.newLevel(1);
    private final ServerPlayer player = new ServerPlayer(level);

    /**
     * Fills slots in row order from index 0, so in a 2-wide grid items[3] lands in the
     * bottom-right corner; slots past the end of items stay empty.
     */
    private CraftingContainer grid(int width, ItemStack... items) {
        CraftingContainer container = new CraftingContainer(width, width);
        for (int i = 0; i < items.length; i++) {
            container.setItem(i, items[i]);
        }
        return container;
    }

    private ItemStack result(CraftingContainer container) {
        return new ResultSlot(player, container).getItem();
    }

    /**
     * Speed level 0 means a plain stack with no enchantment at all, which the merge tests use as
     * the unenchanted partner.
     */
    private ItemStack arrow(int count, int speed) {
        ItemStack stack = new ItemStack(Items.ARROW, count);
        if (speed > 0) {
            stack.enchant(holder(ModEnchantments.SPEED), speed);
        }
        return stack;
    }

    private Holder<Enchantment> holder(ResourceKey<Enchantment> key) {
        return level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
    }

    /**
     * Any item can carry the Poison contents; the tests put them on potions, on splash potions
     * and, to get an arrow with extra components, on an arrow.
     */
    private ItemStack potion(Item item) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.POISON));
        return stack;
    }

    @Test
    void mergeUsesBothStacksAndHandsOnTheOverflow() {
        // 40 + 40 arrows exceed the 64 stack limit, so the result shows 64 with the Speed 2 of the
        // enchanted stack. Taking it must empty both input slots and hand the 80 − 64 = 16 left
        // over to the player with the same components.
        CraftingContainer container = grid(2, arrow(40, 2), ItemStack.EMPTY, ItemStack.EMPTY, arrow(40, 0));
        ResultSlot slot = new ResultSlot(player, container);
        ItemStack merged = slot.getItem();
        assertEquals("64 Arrow [speed 2]", merged.toString());
        slot.onTake(player, merged);
        assertTrue(container.getItem(0).isEmpty() && container.getItem(3).isEmpty());
        assertEquals(16, player.getInventory().getItem(0).getCount());
        assertTrue(ItemStack.isSameItemSameComponents(merged, player.getInventory().getItem(0)));

        // With all 36 main slots full of sticks the 16 spare arrows cannot fit, so the test
        // expects them dropped as an item entity near the player.
        for (int i = 0; i < 36; i++) {
            player.getInventory().setItem(i, new ItemStack(Items.STICK, 64));
        }
        container.setItem(0, arrow(40, 1));
        container.setItem(3, arrow(40, 0));
        slot.onTake(player, slot.getItem());
        assertEquals(16, level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(2)).get(0).getItem().getCount());

        // An arrow stack plus a potion is the binding recipe, not a merge, so taking its result
        // uses one arrow and leaves 5 − 1 = 4 in the grid.
        container.setItem(0, arrow(5, 0));
        container.setItem(1, potion(Items.POTION));
        slot.onTake(player, slot.getItem());
        assertEquals(4, container.getItem(0).getCount());
    }

    @Test
    void mergeRefusesOtherGrids() {
        // Refused cases, in order: two different Speed levels, two unenchanted stacks, a spectral
        // arrow, an arrow whose components differ, and a third item in a 3-wide grid.
        for (CraftingContainer container : List.of(grid(2, arrow(8, 1), arrow(8, 2)), grid(2, arrow(8, 0), arrow(8, 0)),
                grid(2, arrow(8, 1), new ItemStack(Items.SPECTRAL_ARROW, 8)), grid(2, arrow(8, 1), potion(Items.ARROW)),
                grid(3, arrow(8, 1), arrow(8, 0), new ItemStack(Items.STICK)))) {
            assertTrue(result(container).isEmpty());
        }
    }

    @Test
    void bindingGivesOneArrowWithThePotion() {
        ItemStack ammunition = arrow(8, 0);
        // Stale bound-potion custom data on the ammunition must not reach the result, which the
        // test checks by expecting no CUSTOM_DATA at all.
        CompoundTag old = new CompoundTag();
        old.put(ArrowStackUtils.BOUND_POTION_KEY, new StringTag("old"));
        ammunition.set(DataComponents.CUSTOM_DATA, CustomData.of(old));
        // A stack of 8 arrows yields only one bound arrow, with Potion Arrow 1 added and the
        // splash potion readable back through getBoundPotion.
        ItemStack bound = result(grid(3, ItemStack.EMPTY, potion(Items.SPLASH_POTION), ItemStack.EMPTY, ItemStack.EMPTY, ammunition));
        assertEquals("1 Arrow [potion_arrow 1]", bound.toString());
        assertEquals("1 Splash Potion of Poison", ArrowStackUtils.getBoundPotion(bound, null).toString());
        assertFalse(bound.has(DataComponents.CUSTOM_DATA));

        // An arrow that already has Potion Arrow 2 keeps that level rather than dropping to 1.
        ammunition = arrow(1, 0);
        ammunition.enchant(holder(ModEnchantments.POTION_ARROW), 2);
        assertEquals(2, ArrowStackUtils.getEnchantmentLevel(result(grid(2, potion(Items.POTION), ammunition)), ModEnchantments.POTION_ARROW));
    }

    @Test
    void bindingRefusesOtherGridsAndNoServer() {
        ItemStack poison = potion(Items.POTION);
        // Refused cases: two arrows with one potion, two potions with one arrow, and an extra
        // stick beside the pair.
        for (CraftingContainer container : List.of(grid(2, arrow(1, 0), poison, arrow(1, 0)), grid(2, poison, arrow(1, 0), poison),
                grid(2, poison, arrow(1, 0), new ItemStack(Items.STICK)))) {
            assertTrue(result(container).isEmpty());
        }
        // Without server registries the binding yields nothing; the finally block restores the
        // level's registries so the other tests can still look up enchantments.
        CommonHooks.serverRegistries = null;
        try {
            assertTrue(result(grid(2, poison, arrow(1, 0))).isEmpty());
        } finally {
            CommonHooks.serverRegistries = level.registryAccess();
        }
    }

    /**
     * Builds a 3×3 pattern with a trident at index 1, the given item at the centre index 4 and
     * lightning rods elsewhere; empty names one slot to leave blank, and −1 leaves none blank.
     */
    private ItemStack thunder(int empty, Item centre) {
        ItemStack[] pattern = new ItemStack[9];
        for (int i = 0; i < 9; i++) {
            pattern[i] = i == empty ? ItemStack.EMPTY : new ItemStack(i == 1 ? Items.TRIDENT : i == 4 ? centre : Items.LIGHTNING_ROD);
        }
        return result(grid(3, pattern));
    }

    @Test
    void thunderBookOnlyFromTheFullPattern() {
        assertEquals("1 Enchanted Book [thunder 1]", thunder(-1, Items.ENCHANTED_BOOK).toString());
        // A configured crafted level of 5 still yields Thunder 3, so the book level is held at
        // three here.
        Config.THUNDER_CRAFTED_BOOK_LEVEL.set(5);
        try {
            assertEquals("1 Enchanted Book [thunder 3]", thunder(-1, Items.ENCHANTED_BOOK).toString());
        } finally {
            Config.THUNDER_CRAFTED_BOOK_LEVEL.set(1);
        }
        // A blank corner, a plain book in the centre, or a small trident-and-book grid must each
        // give no result.
        assertTrue(thunder(8, Items.ENCHANTED_BOOK).isEmpty());
        assertTrue(thunder(-1, Items.BOOK).isEmpty());
        assertTrue(result(grid(2, new ItemStack(Items.TRIDENT), new ItemStack(Items.ENCHANTED_BOOK))).isEmpty());
    }

    @Test
    void tooltipNamesTheBoundPotion() {
        Item.TooltipContext context = new Item.TooltipContext(level.registryAccess());
        List<Component> lines = result(grid(2, arrow(1, 0), potion(Items.SPLASH_POTION))).getTooltipLines(context);
        // The bound-potion line comes second, after the item name, and is styled gray.
        assertEquals(2, lines.size());
        assertEquals("Bound potion: Splash Potion of Poison", lines.get(1).getString());
        assertEquals(ChatFormatting.GRAY, lines.get(1).getStyle());

        // A potion written straight into custom data with the ItemStack codec is still read for
        // the tooltip, not only one set by the crafting result.
        CompoundTag old = new CompoundTag();
        old.put(ArrowStackUtils.BOUND_POTION_KEY, ItemStack.CODEC.encodeStart(
                level.registryAccess().createSerializationContext(NbtOps.INSTANCE), potion(Items.POTION)).result().orElseThrow());
        ItemStack ammunition = arrow(1, 0);
        ammunition.set(DataComponents.CUSTOM_DATA, CustomData.of(old));
        assertEquals("Bound potion: Potion of Poison", ammunition.getTooltipLines(context).get(1).getString());

        // A bound-potion entry that is not a valid encoded stack adds no tooltip line, the same as
        // a plain arrow.
        old.put(ArrowStackUtils.BOUND_POTION_KEY, new StringTag("bad"));
        ammunition.set(DataComponents.CUSTOM_DATA, CustomData.of(old));
        assertEquals(1, ammunition.getTooltipLines(context).size());
        assertEquals(1, arrow(1, 0).getTooltipLines(context).size());
    }
}
