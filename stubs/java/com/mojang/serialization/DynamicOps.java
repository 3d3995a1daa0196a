// Plain stand-in for DataFixerUpper's DynamicOps: a marker for the form codecs write to.
package com.mojang.serialization;

/**
 * Empty here; the real DynamicOps builds and reads values.
 */
public interface DynamicOps<T> {
}
