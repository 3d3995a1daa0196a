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

    private CraftingContainer grid(int w, ItemStack... items) {
        CraftingContainer g = new CraftingContainer(w, w);
        for (int i = 0; i < items.length; i++) {
            g.setItem(i, items[i]);
        }
        return g;
    }

    private ItemStack result(CraftingContainer g) {
        return new ResultSlot(player, g).getItem();
    }

    private ItemStack arrow(int count, int speed) {
        ItemStack s = new ItemStack(Items.ARROW, count);
        if (speed > 0) {
            s.enchant(holder(ModEnchantments.SPEED), speed);
        }
        return s;
    }

    private Holder<Enchantment> holder(ResourceKey<Enchantment> key) {
        return level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
    }

    private ItemStack potion(Item item) {
        ItemStack p = new ItemStack(item);
        p.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.POISON));
        return p;
    }

    @Test
    void mergeUsesBothStacksAndHandsOnTheOverflow() {
        CraftingContainer g = grid(2, arrow(40, 2), ItemStack.EMPTY, ItemStack.EMPTY, arrow(40, 0));
        ResultSlot slot = new ResultSlot(player, g);
        ItemStack r = slot.getItem();
        assertEquals("64 Arrow [speed 2]", r.toString());
        slot.onTake(player, r);
        assertTrue(g.getItem(0).isEmpty() && g.getItem(3).isEmpty());
        assertEquals(16, player.getInventory().getItem(0).getCount());
        assertTrue(ItemStack.isSameItemSameComponents(r, player.getInventory().getItem(0)));

        for (int i = 0; i < 36; i++) {
            player.getInventory().setItem(i, new ItemStack(Items.STICK, 64));
        }
        g.setItem(0, arrow(40, 1));
        g.setItem(3, arrow(40, 0));
        slot.onTake(player, slot.getItem());
        assertEquals(16, level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(2)).get(0).getItem().getCount());

        g.setItem(0, arrow(5, 0));
        g.setItem(1, potion(Items.POTION));
        slot.onTake(player, slot.getItem());
        assertEquals(4, g.getItem(0).getCount());
    }

    @Test
    void mergeRefusesOtherGrids() {
        for (CraftingContainer g : List.of(grid(2, arrow(8, 1), arrow(8, 2)), grid(2, arrow(8, 0), arrow(8, 0)),
                grid(2, arrow(8, 1), new ItemStack(Items.SPECTRAL_ARROW, 8)), grid(2, arrow(8, 1), potion(Items.ARROW)),
                grid(3, arrow(8, 1), arrow(8, 0), new ItemStack(Items.STICK)))) {
            assertTrue(result(g).isEmpty());
        }
    }

    @Test
    void bindingGivesOneArrowWithThePotion() {
        ItemStack a = arrow(8, 0);
        CompoundTag old = new CompoundTag();
        old.put(ArrowStackUtils.BOUND_POTION_KEY, new StringTag("old"));
        a.set(DataComponents.CUSTOM_DATA, CustomData.of(old));
        ItemStack r = result(grid(3, ItemStack.EMPTY, potion(Items.SPLASH_POTION), ItemStack.EMPTY, ItemStack.EMPTY, a));
        assertEquals("1 Arrow [potion_arrow 1]", r.toString());
        assertEquals("1 Splash Potion of Poison", ArrowStackUtils.getBoundPotion(r, null).toString());
        assertFalse(r.has(DataComponents.CUSTOM_DATA));

        a = arrow(1, 0);
        a.enchant(holder(ModEnchantments.POTION_ARROW), 2);
        assertEquals(2, ArrowStackUtils.getEnchantmentLevel(result(grid(2, potion(Items.POTION), a)), ModEnchantments.POTION_ARROW));
    }

    @Test
    void bindingRefusesOtherGridsAndNoServer() {
        ItemStack p = potion(Items.POTION);
        for (CraftingContainer g : List.of(grid(2, arrow(1, 0), p, arrow(1, 0)), grid(2, p, arrow(1, 0), p),
                grid(2, p, arrow(1, 0), new ItemStack(Items.STICK)))) {
            assertTrue(result(g).isEmpty());
        }
        CommonHooks.serverRegistries = null;
        try {
            assertTrue(result(grid(2, p, arrow(1, 0))).isEmpty());
        } finally {
            CommonHooks.serverRegistries = level.registryAccess();
        }
    }

    private ItemStack thunder(int empty, Item centre) {
        ItemStack[] s = new ItemStack[9];
        for (int i = 0; i < 9; i++) {
            s[i] = i == empty ? ItemStack.EMPTY : new ItemStack(i == 1 ? Items.TRIDENT : i == 4 ? centre : Items.LIGHTNING_ROD);
        }
        return result(grid(3, s));
    }

    @Test
    void thunderBookOnlyFromTheFullPattern() {
        assertEquals("1 Enchanted Book [thunder 1]", thunder(-1, Items.ENCHANTED_BOOK).toString());
        Config.THUNDER_CRAFTED_BOOK_LEVEL.set(5);
        try {
            assertEquals("1 Enchanted Book [thunder 3]", thunder(-1, Items.ENCHANTED_BOOK).toString());
        } finally {
            Config.THUNDER_CRAFTED_BOOK_LEVEL.set(1);
        }
        assertTrue(thunder(8, Items.ENCHANTED_BOOK).isEmpty());
        assertTrue(thunder(-1, Items.BOOK).isEmpty());
        assertTrue(result(grid(2, new ItemStack(Items.TRIDENT), new ItemStack(Items.ENCHANTED_BOOK))).isEmpty());
    }

    @Test
    void tooltipNamesTheBoundPotion() {
        Item.TooltipContext c = new Item.TooltipContext(level.registryAccess());
        List<Component> lines = result(grid(2, arrow(1, 0), potion(Items.SPLASH_POTION))).getTooltipLines(c);
        assertEquals(2, lines.size());
        assertEquals("Bound potion: Splash Potion of Poison", lines.get(1).getString());
        assertEquals(ChatFormatting.GRAY, lines.get(1).getStyle());

        CompoundTag old = new CompoundTag();
        old.put(ArrowStackUtils.BOUND_POTION_KEY, ItemStack.CODEC.encodeStart(
                level.registryAccess().createSerializationContext(NbtOps.INSTANCE), potion(Items.POTION)).result().orElseThrow());
        ItemStack a = arrow(1, 0);
        a.set(DataComponents.CUSTOM_DATA, CustomData.of(old));
        assertEquals("Bound potion: Potion of Poison", a.getTooltipLines(c).get(1).getString());

        old.put(ArrowStackUtils.BOUND_POTION_KEY, new StringTag("bad"));
        a.set(DataComponents.CUSTOM_DATA, CustomData.of(old));
        assertEquals(1, a.getTooltipLines(c).size());
        assertEquals(1, arrow(1, 0).getTooltipLines(c).size());
    }
}
