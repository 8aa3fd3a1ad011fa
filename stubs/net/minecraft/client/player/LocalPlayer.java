// Stand-in for Minecraft 1.20.1's LocalPlayer; not the real class.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

/** The client's own player. */
public class LocalPlayer extends AbstractClientPlayer {
    /** the local player in the client level */
    public LocalPlayer(ClientLevel level) { super(level); }
}
