/*
 * Cancels placing an item into the grindstone whenever either the top or the bottom slot holds a
 * stack that ArrowStackUtils counts as an arrow, so arrows cannot be worked there at all.
 */
package org.hp.arrow_enchantments;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.GrindstoneEvent;

@EventBusSubscriber(modid = "arrow_enchantments")
public final class ArrowGrindstoneEvents {
    private ArrowGrindstoneEvents() {
    }

    @SubscribeEvent
    public static void onGrindstonePlace(GrindstoneEvent.OnPlaceItem event) {
        if (ArrowStackUtils.isArrow(event.getTopItem()) || ArrowStackUtils.isArrow(event.getBottomItem())) {
            event.setCanceled(true);
        }
    }
}
