// Plain stand-in for Minecraft's ServerLevel: ticks its entities, then posts the level's post-tick event.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
	private final RecipeManager recipes;

	public ServerLevel(RegistryAccess registryAccess, RecipeManager recipes, long seed) {
		super(registryAccess, seed);
		this.recipes = recipes;
	}

	public RecipeManager recipeAccess() {
		return recipes;
	}

	/**
	 * Only records the particle and returns count; Minecraft sends it to players and returns how
	 * many got it.
	 */
	public int sendParticles(SimpleParticleType type, double x, double y, double z, int count,
			double xDist, double yDist, double zDist, double speed) {
		recorded.add("particle " + type.name() + " at " + new Vec3(x, y, z));
		return count;
	}

	public void tick() {
		for (Entity entity : List.copyOf(entities)) {
			if (!entity.isRemoved()) {
				entity.tick();
			}
		}
		entities.removeIf(Entity::isRemoved);
		NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
	}
}
