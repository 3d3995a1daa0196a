/*
 * Registers a creative tab that lists one enchanted book for each of twelve enchantment keys, each
 * at that enchantment's maximum level. As with any DeferredRegister, the tab only exists once
 * CREATIVE_MODE_TABS is registered to the mod event bus. The displayItems lambda runs when the tab
 * contents are built. It reads enchantments from the registry lookup in its parameters, so it sees
 * the enchantment data currently loaded.
 */
package org.hp.arrow_enchantments;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
        DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "arrow_enchantments");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ARROW_ENCHANTMENTS =
        CREATIVE_MODE_TABS.register("arrow_enchantments",
            () -> CreativeModeTab.builder()
                .withTabsBefore(CreativeModeTabs.TOOLS_AND_UTILITIES)
                .title(Component.translatable("itemGroup.arrow_enchantments"))
                .icon(() -> new ItemStack(Items.ARROW))
                .displayItems((parameters, output) -> {
                    // lookupOrThrow throws if the parameters carry no enchantment registry.
                    HolderLookup.RegistryLookup<Enchantment> enchantments =
                        parameters.holders().lookupOrThrow(Registries.ENCHANTMENT);
                    List<ResourceKey<Enchantment>> tabEnchantments = List.of(
                        ModEnchantments.DUPLICATION,
                        ModEnchantments.EXPLOSION,
                        ModEnchantments.SONIC_WAVE,
                        ModEnchantments.SPLITTING,
                        ModEnchantments.SPEED,
                        ModEnchantments.POTION_ARROW,
                        ModEnchantments.PULL,
                        ModEnchantments.MARK,
                        ModEnchantments.TRACKING,
                        ModEnchantments.FROST,
                        ModEnchantments.LEVITATION,
                        ModEnchantments.THUNDER
                    );

                    tabEnchantments.forEach(key -> {
                        // getOrThrow throws if any key is absent from the loaded enchantment data,
                        // which would fail building the tab.
                        Holder.Reference<Enchantment> enchantment = enchantments.getOrThrow(key);
                        // Uses the level cap from the enchantment's own definition.
                        // PARENT_AND_SEARCH_TABS shows each book both in this tab and in search.
                        output.accept(
                            EnchantmentHelper.createBook(
                                new EnchantmentInstance(enchantment, enchantment.value().getMaxLevel())
                            ),
                            CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS
                        );
                    });
                })
                .build());

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private ModCreativeTabs() {
    }
}
