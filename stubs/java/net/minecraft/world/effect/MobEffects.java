// Plain stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

public final class MobEffects {
	/**
	 * Plain effects here; Minecraft's constants are registry holders.
	 */
	public static final MobEffect GLOWING = new MobEffect("glowing");
	public static final MobEffect SLOWNESS = new MobEffect("slowness");
	public static final MobEffect SPEED = new MobEffect("speed");
	public static final MobEffect POISON = new MobEffect("poison");
}
