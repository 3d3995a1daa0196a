// Plain stand-in for Minecraft's Potions: two potions to bind to arrows.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

public final class Potions {
	public static final Holder<Potion> SWIFTNESS = register("swiftness", new Potion("Swiftness", List.of(new MobEffectInstance(MobEffects.SPEED, 3600))));
	public static final Holder<Potion> POISON = register("poison", new Potion("Poison", List.of(new MobEffectInstance(MobEffects.POISON, 900))));

	private static Holder<Potion> register(String name, Potion potion) {
		return BuiltInRegistries.POTION.wrapAsHolder(Registry.register(BuiltInRegistries.POTION, Identifier.parse(name), potion));
	}
}
