/*
 * Defines a block whose states carry a FACING direction, with NORTH as the starting value, and
 * whose shape is one fixed box for every state and position. The placement override ignores its
 * context and returns null.
 */
package com.bellevo.rockclimb;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Directional climbing hold block. It has no placement state, so it cannot be placed
 * directly as a block.
 */
public class ClimbingHoldBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    private static final VoxelShape SHAPE = Block.m_49796_(6, 6, 0, 10, 10, 2);

    public ClimbingHoldBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING is registered here so that the states built for this block carry it; the
        // constructor then sets it on the default state.
        builder.m_61104_(FACING);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // FACING is not consulted, so the box stays the same whatever direction the state holds.
        return SHAPE;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return null;
    }
}
