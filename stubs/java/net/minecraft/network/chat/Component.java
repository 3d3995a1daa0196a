// Plain stand-in for Minecraft's chat Component: a literal or a translation key resolved through the lang files.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class Component {
	private final String text;
	private final String key;
	private final Object[] args;
	private ChatFormatting style;

	private Component(String text, String key, Object[] args) {
		this.text = text;
		this.key = key;
		this.args = args;
	}

	public static Component literal(String text) {
		return new Component(text, null, new Object[0]);
	}

	public static Component translatable(String key, Object... args) {
		return new Component(null, key, args);
	}

	public Component withStyle(ChatFormatting style) {
		// Replaces any earlier formatting, while Minecraft merges it into the style.
		this.style = style;
		return this;
	}

	public ChatFormatting getStyle() {
		return style;
	}

	public String getString() {
		if (key == null) {
			return text;
		}
		Object[] resolved = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			resolved[i] = args[i] instanceof Component component ? component.getString() : args[i];
		}
		// Uses full String.format here, while Minecraft parses only %s, %n$s and %%.
		return String.format(Language.getInstance().getOrDefault(key, key), resolved);
	}

	@Override
	public String toString() {
		return getString();
	}
}
