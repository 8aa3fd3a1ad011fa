// Stand-in for Minecraft 1.20.1's EntityDataSerializer; not the real interface.
package net.minecraft.network.syncher;

/** The type of a synced value. */
public interface EntityDataSerializer<T> {
}
