// Stand-in for Minecraft 1.20.1's BlockBehaviour; not the real class.
package net.minecraft.world.level.block.state;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** What a block does; overridden by blocks. */
public abstract class BlockBehaviour {
    private static final VoxelShape FULL = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    final Properties properties;

    /** with properties */
    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    /** getShape: a full block by default */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return FULL;
    }

    /** updateShape: unchanged by default */
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    /** canSurvive: true unless overridden */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }

    /** A block's settings. */
    public static class Properties {
        boolean hasCollision = true;
        boolean replaceable;

        /** of: the defaults (a solid block) */
        public static Properties m_284310_() { return new Properties(); }

        /** strength (breaking takes one click here) */
        public Properties m_60978_(float strength) { return this; }

        /** noOcclusion (the host draws no blocks) */
        public Properties m_60955_() { return this; }

        /** noCollission: no collision shape */
        public Properties m_60910_() {
            hasCollision = false;
            return this;
        }

        /** a setting the host has no use for */
        public Properties m_222994_() { return this; }

        /** replaceable (internal) */
        public Properties replaceable() {
            replaceable = true;
            return this;
        }
    }
}
