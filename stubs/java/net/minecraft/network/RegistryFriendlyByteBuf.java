// Plain stand-in for Minecraft's RegistryFriendlyByteBuf (type only: nothing is sent over a network here).
package net.minecraft.network;

public class RegistryFriendlyByteBuf {
}
