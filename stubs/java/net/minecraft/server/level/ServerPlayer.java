// Plain stand-in for Minecraft's ServerPlayer: keeps the last overlay message so it can be read.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	private Component overlayMessage;

	public ServerPlayer(ServerLevel level) {
		super(level);
	}

	public void sendOverlayMessage(Component message) {
		overlayMessage = message;
	}

	public Component getOverlayMessage() {
		return overlayMessage;
	}
}
