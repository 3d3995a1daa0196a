// Plain stand-in for FML's Mixin launch: a Java agent that weaves the mod's mixins into net.minecraft classes.
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
	public static void premain(String args, Instrumentation instrumentation) throws Exception {
		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
		// Each [[mixins]] entry of the mod's neoforge.mods.toml names one mixin config.
		try (BufferedReader toml = new BufferedReader(new InputStreamReader(
				ClassLoader.getSystemResourceAsStream("META-INF/neoforge.mods.toml"), StandardCharsets.UTF_8))) {
			boolean mixins = false;
			for (String line = toml.readLine(); line != null; line = toml.readLine()) {
				line = line.trim();
				if (line.startsWith("[")) {
					mixins = line.equals("[[mixins]]");
				} else if (mixins && line.startsWith("config")) {
					Mixins.addConfiguration(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
				}
			}
		}
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				// Only net/minecraft/ classes are woven here; under FML a mixin may target other
				// classes too.
				if (name == null || !name.startsWith("net/minecraft/")) {
					return null;
				}
				try {
					String dotted = name.replace('/', '.');
					byte[] woven = MixinService.transformer.transformClassBytes(dotted, dotted, bytes);
					return woven == bytes ? null : woven;
				} catch (Throwable t) {
					// The JVM drops a transformer's exceptions and loads the class unwoven: a mixin that fails stops the run.
					t.printStackTrace();
					Runtime.getRuntime().halt(1);
					return null;
				}
			}
		});
	}
}
