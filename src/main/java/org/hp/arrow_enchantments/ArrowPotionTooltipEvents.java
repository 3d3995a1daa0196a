/*
 * Client-only. Adds a grey line to the tooltip of any stack that ArrowStackUtils reports as having
 * a bound potion. The line uses the bound_potion translation key with the potion's display name as
 * its argument.
 */
package org.hp.arrow_enchantments;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "arrow_enchantments", value = Dist.CLIENT)
public final class ArrowPotionTooltipEvents {
    private ArrowPotionTooltipEvents() {
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack arrow = event.getItemStack();
        if (!ArrowStackUtils.hasBoundPotion(arrow)) {
            return;
        }

        // Even after hasBoundPotion passes, an empty lookup result adds no line.
        ItemStack potion = ArrowStackUtils.getBoundPotion(arrow, event.getContext().registries());
        if (potion.isEmpty()) {
            return;
        }

        event.getToolTip().add(Component.translatable("tooltip.arrow_enchantments.bound_potion", potion.getHoverName())
                .withStyle(ChatFormatting.GRAY));
    }
}
