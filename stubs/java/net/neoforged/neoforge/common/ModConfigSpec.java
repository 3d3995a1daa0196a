// Plain stand-in for NeoForge's ModConfigSpec: values start at their defaults and can be set.
package net.neoforged.neoforge.common;

public final class ModConfigSpec {
	public static class Builder {
		/**
		 * Path and bounds are ignored, and get works with no config loaded, where NeoForge throws.
		 */
		public IntValue defineInRange(String path, int defaultValue, int min, int max) {
			return new IntValue(defaultValue);
		}

		public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
			return new DoubleValue(defaultValue);
		}

		public ModConfigSpec build() {
			return new ModConfigSpec();
		}
	}

	public static class ConfigValue<T> {
		private T value;

		ConfigValue(T value) {
			this.value = value;
		}

		public T get() {
			return value;
		}

		public void set(T value) {
			this.value = value;
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
		IntValue(int value) {
			super(value);
		}
	}

	public static class DoubleValue extends ConfigValue<Double> {
		DoubleValue(double value) {
			super(value);
		}
	}
}
