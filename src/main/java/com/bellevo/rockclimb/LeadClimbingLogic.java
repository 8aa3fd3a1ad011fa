package com.bellevo.rockclimb;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;

/**
 * Server-side checks for lead climbing: climbing above the carabiner the rope is clipped to.
 */
public final class LeadClimbingLogic {

    private static final double EPSILON = 0.02;

    /** Height of the top of a carabiner above its block position. */
    private static final double CARABINER_TOP_OFFSET = 1.0;

    private LeadClimbingLogic() {}

    /** Whether the bottom of {@code player}'s bounding box is above the top of the carabiner at {@code anchor}. */
    public static boolean isLeading(Player player, BlockPos anchor) {
        if (anchor == null) {
            return false;
        }
        double carabinerTopY = anchor.m_123342_() + CARABINER_TOP_OFFSET;
        // EPSILON keeps a player standing level with the carabiner top from counting as leading.
        return player.m_20191_().f_82289_ > carabinerTopY + EPSILON;
    }

    /** The tether is suspended while the player is leading above its anchor. */
    public static boolean shouldSuspendTether(ServerPlayer player, BlockPos anchor) {
        return isLeading(player, anchor);
    }

    /**
     * Moves the rope of a leading {@code player} to another carabiner that is within reach and in sight.
     * Returns whether the rope was re-clipped.
     */
    public static boolean reclipWhileLeading(ServerPlayer player, BlockPos requestedAnchor) {
        if (!ClimbData.climbing(player)) {
            return false;
        }

        // Re-clipping is only allowed while the player's feet are above the carabiner the rope
        // currently hangs from.
        if (!ClimbData.ropeAttached(player) || !isLeading(player, ClimbData.ropeAnchor(player))) {
            return false;
        }

        var current = ClimbData.ropeAnchor(player);
        if (requestedAnchor == null || requestedAnchor.equals(current)) {
            return false;
        }

        if (!player.m_9236_().m_8055_(requestedAnchor).m_60713_(RockClimb.CARABINER.get())) {
            return false;
        }

        var anchorPos = ClimbingLogic.anchorPoint(player.m_9236_(), requestedAnchor);
        var bodyPos = ClimbingLogic.bodyPoint(player);
        var distanceToCarabiner = bodyPos.m_82554_(anchorPos);
        // Measured from the body point to the anchor point, so a player whose body is 2.1 blocks
        // from the carabiner cannot re-clip.
        final double maxReclipReach = 2.05D;
        if (distanceToCarabiner > maxReclipReach) {
            return false;
        }

        var sightline = player.m_9236_().m_45547_(new ClipContext(player.m_146892_(), anchorPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // A hit on the requested carabiner's own block still counts as a clear sightline; any
        // other block in the way blocks the re-clip.
        if (sightline.m_6662_() != HitResult.Type.MISS && !sightline.m_82425_().equals(requestedAnchor)) {
            return false;
        }

        // The anchor is stored as an immutable copy of the requested position.
        ClimbData.ropeAttached(player, true, requestedAnchor.m_7949_(), 2.0F);
        // The rope is reset to slack after the re-clip.
        ClimbData.ropeTaut(player, false);
        return true;
    }

}
