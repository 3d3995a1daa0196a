// Plain stand-in for Minecraft's BlockPos.
package net.minecraft.core;

/**
 * Minecraft's BlockPos reads coordinates through getX(), getY() and getZ().
 */
public record BlockPos(int x, int y, int z) {
}
