// Stand-in for Minecraft 1.20.1's BlockStateProperties; not the real class.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/** The shared block state properties. */
public final class BlockStateProperties {
    /** FACING: all six directions */
    public static final DirectionProperty f_61372_ = new DirectionProperty(Direction.values());
}
