/*
 * Registers two item data components under the arrow_enchantments namespace: one holds a full
 * PotionContents and the other an Identifier. persistent saves the value with the item stack, and
 * networkSynchronized sends it to clients using the matching stream codec.
 */
package org.hp.arrow_enchantments;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.alchemy.PotionContents;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDataComponents {
    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
        DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "arrow_enchantments");

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<PotionContents>> BOUND_POTION_CONTENTS =
        DATA_COMPONENTS.registerComponentType(
            "bound_potion_contents",
            builder -> builder.persistent(PotionContents.CODEC).networkSynchronized(PotionContents.STREAM_CODEC)
        );

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Identifier>> BOUND_POTION_ITEM =
        DATA_COMPONENTS.registerComponentType(
            "bound_potion_item",
            builder -> builder.persistent(Identifier.CODEC).networkSynchronized(Identifier.STREAM_CODEC)
        );

    private ModDataComponents() {
    }
}
