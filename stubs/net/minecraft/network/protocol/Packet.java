// Stand-in for Minecraft 1.20.1's Packet; not the real interface.
package net.minecraft.network.protocol;

/** A packet for a listener type. */
public interface Packet<T> {
}
