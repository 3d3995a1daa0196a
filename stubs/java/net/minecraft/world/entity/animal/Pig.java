// Plain stand-in for Minecraft's Pig: an animal to aim at.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Pig extends Mob {
	public Pig(Level level) {
		super(level, 0.9, 0.9, 10.0F);
	}
}
