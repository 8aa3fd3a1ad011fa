// Stand-in for Forge's BlockEvent; not the real class.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

/** An event about a block. */
public class BlockEvent extends Event {
    /** Posted before a player breaks a block; cancelling keeps the block. */
    public static class BreakEvent extends BlockEvent {
        private final Player player;

        /** the block about to be broken and the player breaking it */
        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            // Level, pos and state are dropped, unlike Forge's event.
            this.player = player;
        }

        /** getPlayer */
        public Player getPlayer() { return player; }
    }
}
