/*
 * Looks for a ledge lip just above the climber's head and, on the server, moves the player onto it
 * and switches the climb state to mantling. findEdge scans forward in steps and across three side
 * offsets, testing a short column of blocks at each point; isSolidSupport filters the support
 * block and fitsOnTop tests the player's own box at the landing spot. activate runs that same
 * search on the server, and only when it finds an edge does it reposition the player, update
 * ClimbData and sync.
 */
package com.bellevo.rockclimb;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class MantleLogic {

    /**
     * The lip may sit at most this far above the top of the player's box; the 1.0E-6 slack in
     * findEdge lets exactly 1.0 pass.
     */
    private static final double MAX_LIP_ABOVE_HEAD = 1.0D;
    /**
     * Together with FORWARD_STEP this bounds the scan: with a 0.6-wide box it starts at 0.27 and
     * tests 0.27, 0.52, 0.77 and 1.02, since 1.27 exceeds 1.25.
     */
    private static final double MAX_FORWARD_SEARCH = 1.25D;
    private static final double FORWARD_STEP = 0.25D;
    /** Length of the mantle arm animation (ClientState.tickMantleAnimation). */
    private static final int MANTLE_ANIMATION_TICKS = 12;

    private MantleLogic() {
    }

    // Searches ahead of the climber for a ledge whose top is between head height and MAX_LIP_ABOVE_HEAD
    // above it, with two free blocks on top; the nearest, most central candidate wins.
    public static Vec3 findEdge(Player player) {
        // The client's own persistent data is empty; its climb state is the synced ClientState.
        if (player == null || !(player.m_9236_().f_46443_ ? ClientState.climbing : ClimbData.climbing(player))) {
            return null;
        }

        AABB box = player.m_20191_();
        double headY = box.f_82292_;
        var look = player.m_20154_();
        var horizontal = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        // Normalizing a near-zero horizontal heading would give no usable direction, so the search
        // gives up.
        if (horizontal.m_82556_() < 1.0E-6D) {
            return null;
        }

        var forward = horizontal.m_82541_();
        double radius = Math.max(box.m_82362_(), box.m_82385_()) * 0.5D;
        double startDistance = Math.max(0.05D, radius * 0.9D);
        Vec3 best = null;
        double bestScore = Double.MAX_VALUE;

        for (double distance = startDistance; distance <= MAX_FORWARD_SEARCH + 1.0E-6D; distance += FORWARD_STEP) {
            var center = box.m_82399_().m_82549_(forward.m_82490_(distance));
            // Forward turned a quarter turn in the horizontal plane, so the lateral samples go
            // across the facing direction.
            var right = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);
            double[] lateralSamples = new double[]{-0.45D, 0.0D, 0.45D};
            for (double lateral : lateralSamples) {
                var sample = center.m_82549_(right.m_82490_(lateral));
                int bx = Mth.m_14107_(sample.f_82479_);
                int bz = Mth.m_14107_(sample.f_82481_);
                int minSupportY = Mth.m_14107_(headY);
                // The range is wider than the lip bounds allow. With headY 65.8 it covers y 65 to
                // 67, but only y 65 (lip 66, 0.2 above the head) passes the check below.
                int maxSupportY = Mth.m_14107_(headY + MAX_LIP_ABOVE_HEAD) + 1;

                for (int y = minSupportY; y <= maxSupportY; y++) {
                    var supportPos = new BlockPos(bx, y, bz);
                    if (!isSolidSupport(player, supportPos)) {
                        continue;
                    }

                    double lipY = y + 1.0D;
                    double lipAboveHead = lipY - headY;
                    if (lipAboveHead < -1.0E-6D || lipAboveHead > MAX_LIP_ABOVE_HEAD + 1.0E-6D) {
                        continue;
                    }

                    var tpPos = supportPos.m_7494_();
                    if (!player.m_9236_().m_46859_(tpPos)
                            || !player.m_9236_().m_46859_(tpPos.m_7494_())) {
                        continue;
                    }

                    // The landing point is centred on the block above the support and raised 0.001
                    // above the lip, so the collision test does not touch the support's top face.
                    var candidate = new Vec3(tpPos.m_123341_() + 0.5D, lipY + 0.001D, tpPos.m_123343_() + 0.5D);
                    if (!fitsOnTop(player, candidate)) {
                        continue;
                    }

                    // With distance 0.27, the centre sample and a lip 0.2 above the head, the
                    // score is 0.30. A side sample at the same spot adds 0.09.
                    double score = distance + Math.abs(lateral) * 0.2D + Math.abs(lipAboveHead) * 0.15D;
                    if (score < bestScore) {
                        bestScore = score;
                        best = candidate;
                    }
                }
            }

            // The search stops at the first forward step that yields any candidate, so scores only
            // rank samples at that one distance.
            if (best != null) {
                return best;
            }
        }

        return null;
    }

    private static boolean isSolidSupport(Player player, BlockPos pos) {
        if (!ClimbingLogic.isClimbSurface(player, pos)) {
            return false;
        }
        return !player.m_9236_().m_46859_(pos);
    }

    private static boolean fitsOnTop(Player player, Vec3 position) {
        // The current box is moved by the offset from the player's position to the candidate,
        // keeping the real box size for the collision test.
        var shifted = player.m_20191_().m_82386_(
                position.f_82479_ - player.m_20185_(),
                position.f_82480_ - player.m_20186_(),
                position.f_82481_ - player.m_20189_()
        );
        return player.m_9236_().m_45756_(player, shifted);
    }

    // Finds the edge again on the server and places the player on top of it, ending the climb.
    public static boolean activate(ServerPlayer player) {
        if (!ClimbData.climbing(player)) {
            return false;
        }

        // Mantling is refused while a dyno is charging or awaiting its catch.
        if (ClimbData.dynoCharging(player) || ClimbData.dynoCatchWindow(player)) {
            return false;
        }

        Vec3 edge = findEdge(player);
        if (edge == null) {
            return false;
        }

        // Limb holds are cleared when the mantle ends (ClimbingLogic.serverTick), so the arms pose
        // toward the edge in the wall's frame meanwhile.

        player.m_6034_(edge.f_82479_, edge.f_82480_, edge.f_82481_);
        player.m_20256_(Vec3.f_82478_);
        player.m_20242_(false);
        player.m_183634_();
        // The climb flag is cleared before the mantle state is written, and Network.sync runs only
        // after all of it is set.
        ClimbData.climbing(player, false);
        ClimbData.mantling(player, true);
        ClimbData.mantleTarget(player, edge);
        ClimbData.mantleTicks(player, MANTLE_ANIMATION_TICKS);
        Network.sync(player);
        return true;
    }
}
