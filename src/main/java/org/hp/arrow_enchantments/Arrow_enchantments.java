/*
 * Mod entry point: registers the common config spec and hooks the creative tab, data component and
 * recipe serializer registers onto the mod event bus, so their entries are registered during
 * loading.
 */
package org.hp.arrow_enchantments;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod("arrow_enchantments")
public class Arrow_enchantments {

	public static final String MODID = "arrow_enchantments";

	public Arrow_enchantments(IEventBus modEventBus, ModContainer modContainer) {
		modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
		ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
		ModDataComponents.DATA_COMPONENTS.register(modEventBus);
		ModRecipes.SERIALIZERS.register(modEventBus);
	}
}
