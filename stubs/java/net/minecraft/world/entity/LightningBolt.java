// Plain stand-in for Minecraft's LightningBolt: it only records whether it is visual and who caused it.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft's, this bolt never strikes or burns anything when it ticks.
 */
public class LightningBolt extends Entity {
	private boolean visualOnly;
	private ServerPlayer cause;

	public LightningBolt(Level level) {
		super(level, 0.0, 0.0);
	}

	public boolean isVisualOnly() {
		return visualOnly;
	}

	public void setVisualOnly(boolean visualOnly) {
		this.visualOnly = visualOnly;
	}

	public ServerPlayer getCause() {
		return cause;
	}

	public void setCause(ServerPlayer cause) {
		this.cause = cause;
	}
}
