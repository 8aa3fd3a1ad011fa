// Stand-in for Forge's PlayerInteractEvent; not the real class.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/** A player's click on a block; cancelling stops what the click does. */
public class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;
    private final BlockPos pos;

    /** a click with a hand on a block */
    protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos) {
        super(player);
        this.hand = hand;
        this.pos = pos;
    }

    /** getPos: the clicked block */
    public BlockPos getPos() { return pos; }

    /** getLevel: the player's level */
    public Level getLevel() { return getEntity().m_9236_(); }

    /** getItemStack: the item in the clicking hand */
    public ItemStack getItemStack() {
        return hand == InteractionHand.MAIN_HAND ? getEntity().m_21205_() : getEntity().m_21206_();
    }

    /** A right click on a block. */
    public static class RightClickBlock extends PlayerInteractEvent {
        /** a right click with a hand at a hit */
        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos, BlockHitResult hit) {
            // The hit is dropped; Forge's event returns it from getHitVec.
            super(player, hand, pos);
        }
    }

    /** A left click on a block (the start of breaking it). */
    public static class LeftClickBlock extends PlayerInteractEvent {
        /** a left click on a block's face */
        public LeftClickBlock(Player player, BlockPos pos, Direction face) {
            // The face is dropped; Forge's event returns it from getFace.
            super(player, InteractionHand.MAIN_HAND, pos);
        }
    }
}
