// Stand-in for Minecraft 1.20.1's BlockGetter; not the real interface.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Something blocks can be read from. */
public interface BlockGetter {
    /** getBlockState */
    BlockState m_8055_(BlockPos pos);
}
