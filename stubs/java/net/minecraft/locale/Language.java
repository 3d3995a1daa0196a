// Plain stand-in for Minecraft's Language: translations read from assets/<ns>/lang/en_us.json.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public final class Language {
	private static final Language INSTANCE = new Language();
	/**
	 * Starts empty and is filled only by put, while Minecraft loads lang files.
	 */
	private final Map<String, String> translations = new HashMap<>();

	public static Language getInstance() {
		return INSTANCE;
	}

	public void put(String key, String translation) {
		translations.put(key, translation);
	}

	public String getOrDefault(String key, String fallback) {
		return translations.getOrDefault(key, fallback);
	}
}
