// Plain stand-in for Minecraft's BlockHitResult.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
	private final BlockPos pos;

	public BlockHitResult(Vec3 location, BlockPos pos) {
		super(location);
		this.pos = pos;
	}

	/**
	 * A miss here carries no block position or face.
	 */
	public static BlockHitResult miss(Vec3 location) {
		return new BlockHitResult(location, null);
	}

	@Override
	public Type getType() {
		return pos == null ? Type.MISS : Type.BLOCK;
	}
}
