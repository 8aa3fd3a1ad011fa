// Stand-in for Forge's NetworkHooks; not the real class.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

/** Forge's network helpers. */
public class NetworkHooks {
    private record SpawnEntityPacket(Entity entity) implements Packet<ClientGamePacketListener> {
    }

    /** getEntitySpawningPacket: the packet that spawns the entity on clients (the host's client shares the server's entities, so it is never sent) */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntityPacket(entity);
    }
}
