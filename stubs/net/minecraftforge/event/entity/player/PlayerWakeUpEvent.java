// Stand-in for Forge's PlayerWakeUpEvent; not the real class.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/** Posted when a player gets out of bed. */
public class PlayerWakeUpEvent extends PlayerEvent {
    /** the player waking up */
    public PlayerWakeUpEvent(Player player) { super(player); }
}
