// Stand-in for Minecraft 1.20.1's AbstractClientPlayer; not the real class.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** A player as the client sees it. */
public abstract class AbstractClientPlayer extends Player {
    /** a player in the client level */
    protected AbstractClientPlayer(ClientLevel level) { super(level); }
}
