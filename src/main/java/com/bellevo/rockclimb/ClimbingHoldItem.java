/*
 * Places a climbing hold entity when this item is used on a block face. Placement stops early if
 * the face fails the support state's m_60783_ check or if the clicked quarter-slot is already
 * taken. Only when the level is not the client (f_46443_ false) does it spawn the entity with this
 * item's blendIn flag and attachment, take one item from the stack unless a player is present with
 * f_35937_ set, and play the support block's sound.
 */
package com.bellevo.rockclimb;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ClimbingHoldItem extends Item {
    /**
     * Copied onto every hold this item spawns; the one-argument constructor sets it to false.
     */
    private final boolean blendIn;

    public ClimbingHoldItem(Properties properties) {
        this(properties, false);
    }

    /** @param blendIn whether placed holds take on the texture of the block they are attached to. */
    public ClimbingHoldItem(Properties properties, boolean blendIn) {
        super(properties);
        this.blendIn = blendIn;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos supportPos = context.m_8083_();
        Direction face = context.m_43719_();
        BlockState supportState = level.m_8055_(supportPos);
        // Checked on both sides before any slot work, so an unsuitable face returns FAIL
        // everywhere.
        if (!supportState.m_60783_(level, supportPos, face)) {
            return InteractionResult.FAIL;
        }
        int slot = slotForHit(context.m_43720_(), supportPos, face);
        if (ClimbingHoldEntity.isSlotOccupied(level, supportPos, face, slot)) {
            return InteractionResult.FAIL;
        }
        // The client only runs the checks above. The result is passed to m_19078_ using the same
        // flag, so both sides report a matching outcome.
        if (!level.f_46443_) {
            ClimbingHoldEntity hold = RockClimb.CLIMBING_HOLD_ENTITY.get().m_20615_(level);
            // Returns before the stack is touched, so a failed spawn uses up nothing.
            if (hold == null) {
                return InteractionResult.FAIL;
            }
            hold.setBlendIn(this.blendIn);
            hold.setAttachment(supportPos, face, slot);
            level.m_7967_(hold);
            // With no player (for example an automated use) the item is always taken; with a
            // player, only when f_35937_ is unset.
            if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) {
                context.m_43722_().m_41774_(1);
            }
            if (context.m_43723_() != null) {
                SoundEvent sound = supportState.getSoundType(level, supportPos, context.m_43723_()).m_56777_();
                // Pitch starts at 0.95 and is raised by a random part of up to 0.1 per placement.
                level.m_5594_(null, supportPos, sound, SoundSource.BLOCKS,
                    0.7F, 0.95F + level.f_46441_.m_188501_() * 0.1F);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * Maps a click point on a face to one of four slots: bit 0 is set for the upper half
     * of the face's u axis, bit 1 for the upper half of its v axis.
     */
    private static int slotForHit(Vec3 hit, BlockPos support, Direction face) {
        double localX = hit.f_82479_ - support.m_123341_();
        double localY = hit.f_82480_ - support.m_123342_();
        double localZ = hit.f_82481_ - support.m_123343_();
        double u;
        double v;
        switch (face) {
            case NORTH, SOUTH -> {
                u = localX;
                v = localY;
            }
            case EAST, WEST -> {
                u = localZ;
                v = localY;
            }
            case UP, DOWN -> {
                u = localX;
                v = localZ;
            }
            // Unreachable with six directions; if it were taken, 0.5 would count as the upper half
            // on both axes, giving slot 3.
            default -> {
                u = 0.5D;
                v = 0.5D;
            }
        }
        // A value of exactly 0.5 goes to the upper half. Example: a click at u 0.7, v 0.3 gives
        // xSlot 1 and ySlot 0, so slot 1.
        int xSlot = u < 0.5D ? 0 : 1;
        int ySlot = v < 0.5D ? 0 : 1;
        return xSlot | (ySlot << 1);
    }
}
