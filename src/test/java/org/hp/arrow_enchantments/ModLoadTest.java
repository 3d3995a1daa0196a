/*
 * Loads the mod through ModLoader.load and checks that its registrations and hooks exist. These
 * are three recipe serializers, two data component types and the creative tab, each found by its
 * identifier. It also checks a grindstone handler that cancels an arrow, and the enchantability
 * switch driven by ARROW_ENCHANTABILITY.
 */
package org.hp.arrow_enchantments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.GrindstoneEvent;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void loadingRegistersEntriesSubscribersAndMixins() {
        ModLoader.load();
        for (String name : new String[] {"enchanted_arrow_merge", "potion_arrow_binding", "thunder_enchantment"}) {
            assertTrue(BuiltInRegistries.RECIPE_SERIALIZER.getOptional(Identifier.fromNamespaceAndPath("arrow_enchantments", name)).isPresent());
        }
        assertEquals(ModDataComponents.BOUND_POTION_CONTENTS.get(),
                BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(Identifier.parse("arrow_enchantments:bound_potion_contents")).orElseThrow());
        assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(Identifier.parse("arrow_enchantments:bound_potion_item")).isPresent());
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.getOptional(Identifier.parse("arrow_enchantments:arrow_enchantments")).isPresent());

        // Even an unenchanted arrow in the grindstone's top slot is refused.
        assertTrue(NeoForge.EVENT_BUS.post(new GrindstoneEvent.OnPlaceItem(new ItemStack(Items.ARROW), ItemStack.EMPTY)).isCanceled());

        assertTrue(new ItemStack(Items.ARROW).isEnchantable());
        // Setting 0 makes arrows not enchantable again; finally restores 10 for later tests.
        Config.ARROW_ENCHANTABILITY.set(0);
        try {
            assertFalse(new ItemStack(Items.ARROW).isEnchantable());
        } finally {
            Config.ARROW_ENCHANTABILITY.set(10);
        }
    }
}
