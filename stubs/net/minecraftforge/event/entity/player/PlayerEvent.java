// Stand-in for Forge's PlayerEvent; not the real class.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/** An event about a player. */
public class PlayerEvent extends Event {
    private final Player player;

    /** an event about this player */
    public PlayerEvent(Player player) { this.player = player; }

    /** getEntity: the player */
    public Player getEntity() { return player; }

    /** Posted when a new player replaces an old one (respawn); getEntity is the new one. */
    public static class Clone extends PlayerEvent {
        private final Player original;

        /** the new player and the one it replaces */
        public Clone(Player newPlayer, Player original, boolean wasDeath) {
            super(newPlayer);
            // wasDeath is dropped; Forge's Clone reports it through isWasDeath.
            this.original = original;
        }

        /** getOriginal */
        public Player getOriginal() { return original; }
    }
}
