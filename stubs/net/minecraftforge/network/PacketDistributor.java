// Stand-in for Forge's PacketDistributor; not the real class.
package net.minecraftforge.network;

import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

/** Chooses which clients a server message goes to. */
public class PacketDistributor<T> {
    /** PLAYER: one player's client */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    /** with: the target for this player (the host has one client: it) */
    public PacketTarget with(Supplier<T> target) { return new PacketTarget(); }

    /** Where a message goes. */
    public static class PacketTarget {
    }
}
