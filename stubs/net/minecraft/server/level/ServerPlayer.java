// Stand-in for Minecraft 1.20.1's ServerPlayer; not the real class.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The server's player. */
public class ServerPlayer extends Player {
    /** a player in the server level */
    public ServerPlayer(Level level) { super(level); }
}
