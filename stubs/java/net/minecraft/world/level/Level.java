// Plain stand-in for Minecraft's Level: entities, solid blocks and a list of recorded world effects.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
	// World effects no job reads further (explosions, particles, sounds), kept for tests and the example.
	public final List<String> recorded = new ArrayList<>();
	public final Set<BlockPos> solidBlocks = new HashSet<>();
	protected final List<Entity> entities = new ArrayList<>();
	private final RegistryAccess registryAccess;
	private final RandomSource random;
	private final DamageSources damageSources = new DamageSources();

	protected Level(RegistryAccess registryAccess, long seed) {
		this.registryAccess = registryAccess;
		this.random = RandomSource.create(seed);
	}

	public boolean isClientSide() {
		// Always false here; a Minecraft level answers by the side it runs on.
		return false;
	}

	public RegistryAccess registryAccess() {
		return registryAccess;
	}

	public RandomSource getRandom() {
		return random;
	}

	public DamageSources damageSources() {
		return damageSources;
	}

	public boolean addFreshEntity(Entity entity) {
		if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) {
			return false;
		}
		entities.add(entity);
		return true;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB bounds) {
		List<T> found = new ArrayList<>();
		for (Entity entity : entities) {
			if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(bounds)) {
				found.add(type.cast(entity));
			}
		}
		return found;
	}

	public BlockHitResult clip(ClipContext context) {
		// Each solid block is a full unit cube, and the context's block, fluid and entity settings
		// are ignored; Minecraft traces each block's own shape.
		BlockHitResult nearest = BlockHitResult.miss(context.to());
		double nearestDistance = Double.MAX_VALUE;
		for (BlockPos pos : solidBlocks) {
			Optional<Vec3> hit = new AABB(pos.x(), pos.y(), pos.z(), pos.x() + 1, pos.y() + 1, pos.z() + 1)
					.clip(context.from(), context.to());
			if (hit.isPresent() && hit.get().distanceToSqr(context.from()) < nearestDistance) {
				nearestDistance = hit.get().distanceToSqr(context.from());
				nearest = new BlockHitResult(hit.get(), pos);
			}
		}
		return nearest;
	}

	public void explode(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
		// Only records it; a Minecraft explosion damages entities and breaks blocks.
		recorded.add("explosion " + power + " at " + new Vec3(x, y, z));
	}

	public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		recorded.add("sound " + sound.name() + " at " + new Vec3(x, y, z));
	}

	public enum ExplosionInteraction {
		NONE,
		MOB
	}
}
