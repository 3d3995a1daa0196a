/*
 * Holds registry keys for twelve enchantments in the arrow_enchantments namespace. A key only
 * names an entry; the enchantment itself comes from data in the enchantment registry. Lookups such
 * as getOrThrow therefore fail if that data lacks the named entry.
 */
package org.hp.arrow_enchantments;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ModEnchantments {
    public static final ResourceKey<Enchantment> DUPLICATION = key("duplication");
    public static final ResourceKey<Enchantment> EXPLOSION = key("explosion");
    public static final ResourceKey<Enchantment> SONIC_WAVE = key("sonic_wave");
    public static final ResourceKey<Enchantment> SPLITTING = key("splitting");
    public static final ResourceKey<Enchantment> SPEED = key("speed");
    public static final ResourceKey<Enchantment> POTION_ARROW = key("potion_arrow");
    public static final ResourceKey<Enchantment> PULL = key("pull");
    public static final ResourceKey<Enchantment> MARK = key("mark");
    public static final ResourceKey<Enchantment> TRACKING = key("tracking");
    public static final ResourceKey<Enchantment> FROST = key("frost");
    public static final ResourceKey<Enchantment> LEVITATION = key("levitation");
    public static final ResourceKey<Enchantment> THUNDER = key("thunder");

    /**
     * Builds arrow_enchantments:<path>; for example, "frost" gives arrow_enchantments:frost.
     * fromNamespaceAndPath rejects paths with invalid identifier characters.
     */
    private static ResourceKey<Enchantment> key(final String path) {
        return ResourceKey.create(Registries.ENCHANTMENT, Identifier.fromNamespaceAndPath("arrow_enchantments", path));
    }

    private ModEnchantments() {
    }
}
