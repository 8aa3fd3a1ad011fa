// Stand-in for Minecraft 1.20.1's ClientLevel; not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/** The client's level: client side, sharing the server level's blocks and entities. */
public class ClientLevel extends Level {
    /** the client view of the server's level */
    public ClientLevel(Level server) { super(true, server); }
}
