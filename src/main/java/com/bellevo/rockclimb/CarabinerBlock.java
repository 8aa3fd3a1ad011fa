/*
 * Defines a wall-mounted block whose FACING property records which side of a neighbour it hangs
 * on. Placement accepts only faces that pass the horizontal test. Survival requires the neighbour
 * reached through the opposite of FACING to give full support on that face. When a neighbour
 * update from that side finds support gone, the block becomes Blocks.f_50016_. The outline is one
 * of four fixed shapes chosen by FACING.
 */
package com.bellevo.rockclimb;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CarabinerBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    /**
     * The four shapes mirror one another. NORTH and SOUTH span 10..16 and 0..6 on the third axis,
     * and WEST and EAST do the same on the first axis. All four share 5..13 on the second axis and
     * 5..11 on the remaining one.
     */
    private static final VoxelShape NORTH = m_49796_(5, 5, 10, 11, 13, 16);
    private static final VoxelShape SOUTH = m_49796_(5, 5, 0, 11, 13, 6);
    private static final VoxelShape WEST = m_49796_(10, 5, 5, 16, 13, 11);
    private static final VoxelShape EAST = m_49796_(0, 5, 5, 6, 13, 11);

    public CarabinerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only the registered default; real placements overwrite FACING with the clicked
        // face.
        m_49959_(m_49966_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registering FACING here is what lets the constructor and every other method set and read
        // it on states.
        builder.m_61104_(FACING);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction face = context.m_43719_();
        // Only attaches to the sides of blocks, never to floors or ceilings
        if (!face.m_122434_().m_122479_()) return null;
        // FACING stores the clicked face itself, and m_7898_ and m_7417_ both derive the support
        // side from it.
        return m_49966_().m_61124_(FACING, face);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction face = state.m_61143_(FACING);
        // The support position is one step from pos along face.m_122424_(), and it gets the same
        // SupportType.FULL test on face that CarabinerItem applies before placing.
        BlockPos support = pos.m_121945_(face.m_122424_());
        return level.m_8055_(support).m_60659_(level, support, face, SupportType.FULL);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        Direction face = state.m_61143_(FACING);
        // Break off when the supporting wall is removed
        if (direction == face.m_122424_() && !m_7898_(state, level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(FACING)) {
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            case EAST -> EAST;
            // Any facing not listed, including NORTH, gets the NORTH shape. Both the item and
            // m_5573_ only ever produce horizontal facings.
            default -> NORTH;
        };
    }
}
