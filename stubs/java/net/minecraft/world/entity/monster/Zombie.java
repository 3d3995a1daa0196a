// Plain stand-in for Minecraft's Zombie: a monster to aim at.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Zombie extends Mob implements Enemy {
	public Zombie(Level level) {
		super(level, 0.6, 1.95, 20.0F);
	}
}
