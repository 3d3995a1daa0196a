/*
 * Item-stack helpers for arrows: detecting them, reading an enchantment level, spotting a single
 * enchanted arrow as protected, and storing a potion bound to an arrow. A bound potion is kept in
 * two mod data components, the potion contents and the potion item's registry id. A copy held in
 * custom data under BOUND_POTION_KEY is still read, and setBoundPotion removes it.
 * hasSameArrowData compares two arrow stacks while ignoring their enchantments and all bound
 * potion data.
 */
package org.hp.arrow_enchantments;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ArrowStackUtils {
    public static final String BOUND_POTION_KEY = "arrow_enchantments_bound_potion";

    private ArrowStackUtils() {
    }

    /**
     * Accepts ArrowItem subclasses and any item in the arrows tag; an empty stack never counts.
     */
    public static boolean isArrow(ItemStack stack) {
        return !stack.isEmpty()
                && (stack.getItem() instanceof ArrowItem || stack.is(ItemTags.ARROWS));
    }

    /**
     * Scans the stack's enchantments and returns the level of the first one matching the key, or 0
     * when none matches.
     */
    public static int getEnchantmentLevel(ItemStack stack, ResourceKey<Enchantment> enchantmentKey) {
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : stack.getEnchantments().entrySet()) {
            if (entry.getKey().is(enchantmentKey)) {
                return entry.getIntValue();
            }
        }
        return 0;
    }

    public static boolean hasAnyEnchantment(ItemStack stack) {
        return !stack.isEmpty() && stack.isEnchanted();
    }

    /**
     * Only a stack of exactly one enchanted item is protected; a count of 2 or more is not.
     */
    public static boolean isProtectedSingleton(ItemStack stack) {
        return stack.getCount() == 1 && hasAnyEnchantment(stack);
    }

    /**
     * Only server-side players get the overlay message; for any other Player this does nothing.
     */
    public static void showProtectedArrowMessage(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.sendOverlayMessage(Component.translatable(
                    "message.arrow_enchantments.protected_arrow"
            ));
        }
    }

    /**
     * A potion with no contents component binds PotionContents.EMPTY. The item id is kept so
     * getBoundPotion can rebuild the same item kind.
     */
    public static void setBoundPotion(ItemStack arrow, ItemStack potion) {
        arrow.set(ModDataComponents.BOUND_POTION_CONTENTS.get(),
                potion.getOrDefault(
                        DataComponents.POTION_CONTENTS,
                        PotionContents.EMPTY
                ));
        arrow.set(ModDataComponents.BOUND_POTION_ITEM.get(),
                BuiltInRegistries.ITEM.getKey(potion.getItem()));

        // Drop the legacy custom-data copy now that the potion is stored in components
        CustomData customData = arrow.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // copyTag returns a copy, so the tag is edited and then written back instead of changing
        // the shared CustomData.
        CompoundTag tag = customData.copyTag();
        tag.remove(BOUND_POTION_KEY);
        // An emptied tag removes the component entirely, so the arrow does not keep an empty
        // custom-data entry.
        if (tag.isEmpty()) {
            arrow.remove(DataComponents.CUSTOM_DATA);
        } else {
            arrow.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
    }

    /**
     * The two components take priority and both must be present. An unknown item id falls back to
     * a plain potion. registries is needed only to parse the custom-data copy, and null returns
     * EMPTY for that path.
     */
    public static ItemStack getBoundPotion(ItemStack arrow, HolderLookup.Provider registries) {
        PotionContents contents = arrow.get(ModDataComponents.BOUND_POTION_CONTENTS.get());
        Identifier itemId = arrow.get(ModDataComponents.BOUND_POTION_ITEM.get());
        if (contents != null && itemId != null) {
            Item item = BuiltInRegistries.ITEM.getOptional(itemId).orElse(Items.POTION);
            ItemStack potion = new ItemStack(item);
            potion.set(DataComponents.POTION_CONTENTS, contents);
            return potion;
        }

        if (registries == null) {
            return ItemStack.EMPTY;
        }
        CustomData customData = arrow.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        Tag legacyPotion = customData.copyTag().get(BOUND_POTION_KEY);
        // A missing or unparseable custom-data potion gives EMPTY.
        return legacyPotion == null
                ? ItemStack.EMPTY
                : ItemStack.CODEC.parse(registries.createSerializationContext(NbtOps.INSTANCE), legacyPotion)
                        .result()
                        .orElse(ItemStack.EMPTY);
    }

    /**
     * Reports a bound potion if either the contents component or the custom-data key is present.
     */
    public static boolean hasBoundPotion(ItemStack arrow) {
        return arrow.has(ModDataComponents.BOUND_POTION_CONTENTS.get())
                || arrow.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                        .copyTag()
                        .contains(BOUND_POTION_KEY);
    }

    /**
     * Different item types never match; otherwise both stacks are compared after enchantment and
     * bound potion data are removed.
     */
    public static boolean hasSameArrowData(ItemStack enchantedArrow, ItemStack plainArrow) {
        if (enchantedArrow.getItem() != plainArrow.getItem()) {
            return false;
        }

        ItemStack enchantedCopy = copyWithoutMergeMetadata(enchantedArrow);
        ItemStack plainCopy = copyWithoutMergeMetadata(plainArrow);
        return ItemStack.isSameItemSameComponents(enchantedCopy, plainCopy);
    }

    /**
     * Removing the custom-data key, and the whole component once it is empty, lets an arrow whose
     * custom data held only a bound potion match a plain arrow with no custom data.
     */
    private static ItemStack copyWithoutMergeMetadata(ItemStack stack) {
        ItemStack copy = stack.copy();
        copy.remove(DataComponents.ENCHANTMENTS);
        copy.remove(DataComponents.STORED_ENCHANTMENTS);
        copy.remove(ModDataComponents.BOUND_POTION_CONTENTS.get());
        copy.remove(ModDataComponents.BOUND_POTION_ITEM.get());

        CustomData customData = copy.get(DataComponents.CUSTOM_DATA);
        if (customData != null) {
            CompoundTag tag = customData.copyTag();
            tag.remove(BOUND_POTION_KEY);
            if (tag.isEmpty()) {
                copy.remove(DataComponents.CUSTOM_DATA);
            } else {
                copy.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            }
        }
        return copy;
    }
}
