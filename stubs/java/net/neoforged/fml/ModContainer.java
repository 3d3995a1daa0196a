// Plain stand-in for FML's ModContainer: there is no config file here, so a registered config keeps its defaults.
package net.neoforged.fml;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
	public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
	}
}
