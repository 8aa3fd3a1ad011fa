// Stand-in for Minecraft 1.20.1's ClientGamePacketListener; not the real interface.
package net.minecraft.network.protocol.game;

/** The client's game packet handler type. */
public interface ClientGamePacketListener {
}
