// Stand-in for Minecraft 1.20.1's Registry; not the real interface.
package net.minecraft.core;

/** A registry's type. */
public interface Registry<T> {
}
