// Stand-in for Minecraft 1.20.1's BlockPlaceContext; not the real class.
package net.minecraft.world.item.context;

/** A use that places a block. */
public class BlockPlaceContext extends UseOnContext {
    /** from a use */
    public BlockPlaceContext(UseOnContext use) { super(use.player, use.hand, use.hit); }
}
