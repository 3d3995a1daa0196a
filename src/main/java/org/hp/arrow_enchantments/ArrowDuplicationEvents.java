/*
 * On the server, at each configured interval, tops up the first arrow stack in a player's
 * inventory that carries Duplication. The stack grows by the capped level times the arrows per
 * level, and never beyond its maximum stack size. A value of zero or less for arrows per level
 * turns the feature off.
 */
package org.hp.arrow_enchantments;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "arrow_enchantments")
public final class ArrowDuplicationEvents {
    private ArrowDuplicationEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        int intervalTicks = Config.DUPLICATION_INTERVAL_SECONDS.get() * 20;

        // Only ticks where the player's tick count is a multiple of the interval go on; 30 seconds
        // means every 600th tick.
        if (player.level().isClientSide() || player.tickCount % intervalTicks != 0) {
            return;
        }

        int arrowsPerLevel = Config.DUPLICATION_ARROWS_PER_LEVEL.get();
        if (arrowsPerLevel <= 0) {
            return;
        }

        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (!ArrowStackUtils.isArrow(stack)) {
                continue;
            }

            int level = ArrowStackUtils.getEnchantmentLevel(stack, ModEnchantments.DUPLICATION);
            if (level <= 0) {
                continue;
            }

            // Only the first enchanted stack is refilled per interval
            int availableSpace = stack.getMaxStackSize() - stack.getCount();
            int configuredLevel = Math.min(level, Config.DUPLICATION_MAX_LEVEL.get());
            // Level 2 with a cap of 3 and 4 arrows per level wants 8 arrows, but a stack of 60 out
            // of 64 has room for only 4, so 4 are added.
            int arrowsToAdd = Math.min(configuredLevel * arrowsPerLevel, availableSpace);
            if (arrowsToAdd > 0) {
                stack.grow(arrowsToAdd);
            }
            // A first enchanted stack that is already full still ends the scan, so that interval
            // adds nothing.
            return;
        }
    }
}
