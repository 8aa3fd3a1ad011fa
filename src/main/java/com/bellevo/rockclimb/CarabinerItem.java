/*
 * Places the carabiner block directly when used on the side of a block, running its own checks
 * rather than the block's m_5573_. The clicked block must give full support on the clicked face,
 * and the space beyond it must accept replacement. The block is then set with FACING equal to that
 * face, and one item is used up unless the player's f_35937_ flag is on.
 */
package com.bellevo.rockclimb;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.state.BlockState;

public class CarabinerItem extends Item {
    public CarabinerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos supportPos = context.m_8083_();
        Direction face = context.m_43719_();
        if (!face.m_122434_().m_122479_()) return InteractionResult.FAIL;

        // placePos is the clicked block's neighbour across the clicked face, so the new block sits
        // against the support that was just checked.
        BlockPos placePos = supportPos.m_121945_(face);
        BlockState support = level.m_8055_(supportPos);
        BlockState current = level.m_8055_(placePos);
        if (!support.m_60659_(level, supportPos, face, SupportType.FULL)) return InteractionResult.FAIL;
        if (!current.m_60629_(new BlockPlaceContext(context))) return InteractionResult.FAIL;

        // The block is written only where f_46443_ is false; the stack shrink and return below run
        // either way, and m_19078_ picks the result from f_46443_.
        if (!level.f_46443_) {
            BlockState state = RockClimb.CARABINER.get().m_49966_().m_61124_(CarabinerBlock.FACING, face);
            // Flags 11: update neighbours, notify clients and re-render immediately
            if (!level.m_7731_(placePos, state, 11)) return InteractionResult.FAIL;
        }
        // With no player in the context, nothing is consumed.
        if (context.m_43723_() != null && !context.m_43723_().m_150110_().f_35937_) {
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
