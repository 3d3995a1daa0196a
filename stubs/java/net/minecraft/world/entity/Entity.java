// Plain stand-in for Minecraft's Entity: position, motion, a box, persistent data and a tick.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	public int tickCount;
	public boolean hurtMarked;
	private final Level level;
	private final double width;
	private final double height;
	private final CompoundTag persistentData = new CompoundTag();
	private Vec3 position = Vec3.ZERO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private Vec3 look = new Vec3(0.0, 0.0, 1.0);
	private boolean removed;
	private boolean noGravity;
	private int remainingFireTicks;
	private String team;

	protected Entity(Level level, double width, double height) {
		this.level = level;
		this.width = width;
		this.height = height;
	}

	/**
	 * Only counts ticks, so fire ticks never run down, unlike Minecraft, whose base tick also
	 * burns down fire and updates fluid state.
	 */
	public void tick() {
		tickCount++;
	}

	public Level level() {
		return level;
	}

	public Vec3 position() {
		return position;
	}

	public double getX() {
		return position.x;
	}

	public double getY() {
		return position.y;
	}

	public double getZ() {
		return position.z;
	}

	public void setPos(double x, double y, double z) {
		position = new Vec3(x, y, z);
	}

	public Vec3 getEyePosition() {
		return position.add(0.0, height * 0.85, 0.0);
	}

	public Vec3 getLookAngle() {
		return look;
	}

	public void lookAt(Vec3 target) {
		look = target.subtract(getEyePosition()).normalize();
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 deltaMovement) {
		this.deltaMovement = deltaMovement;
	}

	public void push(double x, double y, double z) {
		deltaMovement = deltaMovement.add(x, y, z);
		hurtMarked = true;
	}

	public AABB getBoundingBox() {
		return new AABB(position.x - width / 2, position.y, position.z - width / 2,
				position.x + width / 2, position.y + height, position.z + width / 2);
	}

	public double distanceToSqr(Vec3 point) {
		return position.distanceToSqr(point);
	}

	public boolean isAlive() {
		return !removed;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void discard() {
		removed = true;
	}

	public boolean isSpectator() {
		return false;
	}

	public void setTeam(String team) {
		this.team = team;
	}

	/**
	 * Compares plain team names set through setTeam; Minecraft looks up scoreboard teams.
	 */
	public boolean isAlliedTo(Entity other) {
		return team != null && team.equals(other.team);
	}

	public boolean isNoGravity() {
		return noGravity;
	}

	public void setNoGravity(boolean noGravity) {
		this.noGravity = noGravity;
	}

	public int getRemainingFireTicks() {
		return remainingFireTicks;
	}

	public void setRemainingFireTicks(int remainingFireTicks) {
		this.remainingFireTicks = remainingFireTicks;
	}

	public CompoundTag getPersistentData() {
		return persistentData;
	}
}
