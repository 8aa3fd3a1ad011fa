// Stand-in for Minecraft 1.20.1's UseOnContext; not the real class.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A use of an item on a block. */
public class UseOnContext {
    final Player player;
    /**
     * The held stack is read live; the game captures it at construction.
     */
    final InteractionHand hand;
    final BlockHitResult hit;

    /** a use by a player's hand at a block hit */
    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this.player = player;
        this.hand = hand;
        this.hit = hit;
    }

    /** getLevel: the player's */
    public Level m_43725_() { return player.m_9236_(); }

    /** getClickedPos */
    public BlockPos m_8083_() { return hit.m_82425_(); }

    /** getClickedFace */
    public Direction m_43719_() { return hit.m_82434_(); }

    /** getClickLocation */
    public Vec3 m_43720_() { return hit.m_82450_(); }

    /** getPlayer */
    public Player m_43723_() { return player; }

    /** getItemInHand */
    public ItemStack m_43722_() { return hand == InteractionHand.MAIN_HAND ? player.m_21205_() : player.m_21206_(); }
}
