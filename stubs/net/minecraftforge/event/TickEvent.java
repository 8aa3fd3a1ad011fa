// Stand-in for Forge's TickEvent; not the real class.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/** Posted at the start and end of a tick. */
public class TickEvent extends Event {
    /** START or END */
    public final Phase phase;

    /** a tick event of a phase */
    protected TickEvent(Phase phase) { this.phase = phase; }

    /** The two phases of a tick. */
    public enum Phase { START, END }

    /** A client tick. */
    public static class ClientTickEvent extends TickEvent {
        /** a client tick phase */
        public ClientTickEvent(Phase phase) { super(phase); }
    }

    /** A player's tick. */
    public static class PlayerTickEvent extends TickEvent {
        /** the ticking player */
        public final Player player;

        /** a player tick phase */
        public PlayerTickEvent(Phase phase, Player player) {
            // No side or tick type is kept, unlike Forge's tick events.
            super(phase);
            this.player = player;
        }
    }
}
