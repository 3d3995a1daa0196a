// Plain stand-in for Minecraft's TagKey: a named set of values, filled when the tag is made.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location, Set<T> values) {
}
