/*
 * Holds the client-side climbing state as static fields and arrays shared by every caller, with no
 * instances. Other code writes scalar values such as stamina, fatigue, dyno, carabiner and rope
 * readings directly. Four limb slots, indexed 0 to 3, each keep a logical grip point plus a visual
 * point that eases toward it. The easing only advances when tickAnimations and tickMantleAnimation
 * are called, once per tick. The aim preview, the rope's visual anchor path and the body's lateral
 * offset from its grips are derived from the same limb arrays, and clear() returns everything to
 * its starting values.
 */
package com.bellevo.rockclimb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class ClientState {
    private ClientState() {
    }

    public static boolean climbing = false;
    public static float stamina = 100f;
    public static float stanceQuality = 1f;
    /**
     * Holds one value per limb slot, so it is indexed like the four limb arrays below.
     */
    public static final float[] fatigue = new float[4];
    public static int exhaustions = 0;
    public static boolean needsSleep = false;
    public static int sleepTicks = 0;
    public static boolean nearCarabiner = false;
    public static BlockPos nearestCarabiner = null;
    public static float carabinerDistance = 0f;
    public static float clipProgress = 0f;
    public static int liveAimReachTier = 0;
    public static float liveAimReachRatio = 0f;
    public static boolean ropeAttached = false;
    public static boolean ropeTaut = false;
    public static boolean climbingCameraEnabled = true;
    public static boolean dynoCharging = false;
    public static boolean dynoCatchWindow = false;
    public static int dynoCooldownTicks = 0;
    public static boolean allBlocksClimbable = false;
    public static float dynoProgress = 0f;
    public static boolean carabinerClickPending = false;
    public static boolean mantling = false;
    public static Vec3 mantleTarget = null;
    public static float mantleProgress = 0f;
    public static boolean mantleAvailable = false;
    public static Vec3 mantleEdgeHint = null;

    // Mantle animation
    public static void setMantleState(boolean active, Vec3 target) {
        // Progress restarts only when mantling goes from inactive to active, so repeated calls
        // with active=true while already mantling keep the current progress and only replace the
        // target.
        if (active && !mantling) {
            mantleProgress = 0f;
        }
        // Ending a mantle marks the animation as finished and withdraws the mantle offer, so the
        // player has to qualify for it again.
        if (!active) {
            mantleProgress = 1f;
        }
        mantling = active;
        mantleTarget = target;
        if (!active) {
            mantleAvailable = false;
        }
    }

    public static void tickMantleAnimation() {
        if (mantling) {
            // ~12 ticks
            mantleProgress = Math.min(1f, mantleProgress + 1f / 12f);
        }
    }

    public static Vec3 previewPoint;
    public static Direction previewNormal = Direction.NORTH;
    /**
     * This is -1 when no live aim is set. The aim arrays keep stale entries for other ordinals,
     * and the accessors hide those by comparing against this index.
     */
    private static int liveAimOrdinal = -1;
    private static final Vec3[] LIVE_AIM_POINTS = new Vec3[4];
    private static final Direction[] LIVE_AIM_NORMALS = new Direction[4];
    public static int previewLimb = -1;
    public static BlockPos ropeAnchor = null;
    public static float ropeLength = 0f;
    private static final List<BlockPos> ROPE_VISUAL_ANCHORS = new ArrayList<>();
    private static final Vec3[] LIMB_POINTS = new Vec3[4];
    private static final Direction[] LIMB_NORMALS = new Direction[4];

    /**
     * VISUAL_POINTS is what gets drawn and trails LIMB_POINTS, the logical grips. For each slot,
     * the ANIM_* entries describe its move in progress.
     */
    private static final Vec3[] VISUAL_POINTS = new Vec3[4];
    private static final Vec3[] ANIM_START = new Vec3[4];
    private static final Vec3[] ANIM_TARGET = new Vec3[4];
    private static final float[] ANIM_PROGRESS = new float[4];
    private static final boolean[] ANIMATING = new boolean[4];
    /**
     * Each limb move or fall lasts this many ticks, since progress rises by 1/8 = 0.125 per tick.
     */
    private static final int ANIM_TICKS = 8;

    public static List<BlockPos> ropeVisualAnchors() {
        // The result is a read-only view, so callers see later appends and clears but cannot
        // modify the path themselves.
        return Collections.unmodifiableList(ROPE_VISUAL_ANCHORS);
    }

    public static void resetRopeVisualPath(BlockPos anchor) {
        ROPE_VISUAL_ANCHORS.clear();
        if (anchor != null) {
            // A null anchor leaves the path empty rather than starting it.
            ROPE_VISUAL_ANCHORS.add(anchor.m_7949_());
        }
    }

    public static void appendRopeVisualAnchor(BlockPos anchor) {
        if (anchor == null) {
            return;
        }
        var immutable = anchor.m_7949_();
        // Only repeats of the last entry are dropped, so a path A, B, A keeps all three anchors.
        if (ROPE_VISUAL_ANCHORS.isEmpty()) {
            ROPE_VISUAL_ANCHORS.add(immutable);
        } else if (!ROPE_VISUAL_ANCHORS.get(ROPE_VISUAL_ANCHORS.size() - 1).equals(immutable)) {
            ROPE_VISUAL_ANCHORS.add(immutable);
        }
    }

    public static void clearRopeVisualPath() {
        ROPE_VISUAL_ANCHORS.clear();
    }

    /**
     * Resets every field to its initial value. Visual points are nulled at once, so released limbs
     * do not play a fall animation.
     */
    public static void clear() {
        climbing = false;
        stamina = 100f;
        stanceQuality = 1f;
        for (int i = 0; i < fatigue.length; i++) {
            fatigue[i] = 0f;
        }
        exhaustions = 0;
        needsSleep = false;
        sleepTicks = 0;
        nearCarabiner = false;
        nearestCarabiner = null;
        carabinerDistance = 0f;
        clipProgress = 0f;
        liveAimReachTier = 0;
        liveAimReachRatio = 0f;
        ropeAttached = false;
        ropeTaut = false;
        climbingCameraEnabled = true;
        dynoCharging = false;
        dynoCatchWindow = false;
        dynoCooldownTicks = 0;
        dynoProgress = 0f;
        allBlocksClimbable = false;
        carabinerClickPending = false;
        mantling = false;
        mantleTarget = null;
        mantleProgress = 0f;
        mantleAvailable = false;
        mantleEdgeHint = null;
        for (int i = 0; i < LIMB_POINTS.length; i++) {
            LIMB_POINTS[i] = null;
            LIMB_NORMALS[i] = null;
            VISUAL_POINTS[i] = null;
            ANIM_START[i] = null;
            ANIM_TARGET[i] = null;
            ANIM_PROGRESS[i] = 0f;
            ANIMATING[i] = false;
        }
        previewPoint = null;
        previewLimb = -1;
        liveAimOrdinal = -1;
        liveAimReachTier = 0;
        liveAimReachRatio = 0f;
        for (int i = 0; i < LIVE_AIM_POINTS.length; i++) {
            LIVE_AIM_POINTS[i] = null;
            // Aim normals reset to NORTH rather than null, which is the same fallback setLiveAim
            // and the accessors use.
            LIVE_AIM_NORMALS[i] = Direction.NORTH;
        }
        ropeAttached = false;
        ropeAnchor = null;
        ropeLength = 0f;
        clearRopeVisualPath();
    }

    /**
     * Ordinals outside 0 to 3 are ignored silently. The logical grip always changes immediately,
     * while the visual point follows through the animation fields.
     */
    public static void setLimb(int ordinal, Vec3 point, Direction normal) {
        if (ordinal < 0 || ordinal >= 4) {
            return;
        }
        Vec3 oldTarget = LIMB_POINTS[ordinal];
        LIMB_POINTS[ordinal] = point;
        LIMB_NORMALS[ordinal] = normal;

        if (point == null) {
            // Releasing a drawn limb starts a fall from where it is currently shown. limbPoint
            // returns null right away, but visualLimbPoint stays non-null until the fall finishes.
            if (VISUAL_POINTS[ordinal] != null) {
                ANIM_START[ordinal] = VISUAL_POINTS[ordinal];
                // Fall to ground
                ANIM_TARGET[ordinal] = null;
                ANIM_PROGRESS[ordinal] = 0f;
                ANIMATING[ordinal] = true;
            } else {
                VISUAL_POINTS[ordinal] = null;
                ANIMATING[ordinal] = false;
            }
            return;
        }

        // Retarget, don't snap, if a grip already exists.
        if (oldTarget != null && VISUAL_POINTS[ordinal] != null) {
            // Setting the same point again does nothing. A new point starts a move from the
            // current visual position, so a move already under way is retargeted without a jump.
            if (!oldTarget.equals(point)) {
                beginLimbMove(ordinal, point);
            }
        } else {
            // First grip: snap visual point to target
            VISUAL_POINTS[ordinal] = point;
            ANIM_START[ordinal] = point;
            ANIM_TARGET[ordinal] = point;
            ANIM_PROGRESS[ordinal] = 1f;
            ANIMATING[ordinal] = false;
        }
    }

    public static void beginLimbMove(int ordinal, Vec3 target) {
        if (ordinal < 0 || ordinal >= 4 || target == null) {
            return;
        }
        Vec3 start = VISUAL_POINTS[ordinal];
        // When nothing is drawn, the move starts from the logical grip, or else from the target
        // itself. The last case still takes the full 8 ticks but stays in place.
        if (start == null) {
            start = LIMB_POINTS[ordinal] != null ? LIMB_POINTS[ordinal] : target;
        }
        ANIM_START[ordinal] = start;
        ANIM_TARGET[ordinal] = target;
        ANIM_PROGRESS[ordinal] = 0f;
        ANIMATING[ordinal] = true;
    }

    /**
     * Advances every animating slot by one tick.
     */
    public static void tickAnimations() {
        float step = 1f / ANIM_TICKS;
        for (int i = 0; i < 4; i++) {
            if (!ANIMATING[i]) {
                continue;
            }
            ANIM_PROGRESS[i] = Math.min(1f, ANIM_PROGRESS[i] + step);
            float t = ANIM_PROGRESS[i];
            // Smooth step easing
            t = t * t * (3f - 2f * t);
            if (ANIM_TARGET[i] == null) {
                // Falling animation: drop toward ground
                if (ANIM_START[i] != null && t < 1f) {
                    VISUAL_POINTS[i] = ANIM_START[i].m_165921_(
                            ANIM_START[i].m_82520_(0, -0.18, 0), t
                    );
                } else {
                    VISUAL_POINTS[i] = null;
                    ANIMATING[i] = false;
                }
            } else {
                VISUAL_POINTS[i] = ANIM_START[i].m_165921_(ANIM_TARGET[i], t);
                // This uses the raw progress rather than eased t, but both reach 1 on the same
                // tick, so the final frame sits exactly on the target.
                if (ANIM_PROGRESS[i] >= 1f) {
                    ANIMATING[i] = false;
                }
            }
        }
    }

    /**
     * A new ordinal takes over the live aim. Earlier ordinals keep their stored values, but the
     * accessors no longer return them.
     */
    public static void setLiveAim(int ordinal, Vec3 point, Direction normal) {
        if (ordinal < 0 || ordinal >= 4) {
            return;
        }
        liveAimOrdinal = ordinal;
        LIVE_AIM_POINTS[ordinal] = point;
        // A null normal is stored as NORTH, so liveAimNormal never returns null.
        LIVE_AIM_NORMALS[ordinal] = normal == null ? Direction.NORTH : normal;
    }

    /**
     * Also zeroes the reach tier and ratio, which callers write directly.
     */
    public static void clearLiveAim() {
        liveAimOrdinal = -1;
        liveAimReachTier = 0;
        liveAimReachRatio = 0f;
        for (int i = 0; i < LIVE_AIM_POINTS.length; i++) {
            LIVE_AIM_POINTS[i] = null;
            LIVE_AIM_NORMALS[i] = Direction.NORTH;
        }
    }

    /**
     * Returns null for invalid ordinals and for any ordinal that is not the current live aim.
     */
    public static Vec3 liveAimPoint(int ordinal) {
        if (ordinal < 0 || ordinal >= 4 || ordinal != liveAimOrdinal) {
            return null;
        }
        return LIVE_AIM_POINTS[ordinal];
    }

    public static Direction liveAimNormal(int ordinal) {
        if (ordinal < 0 || ordinal >= 4 || ordinal != liveAimOrdinal) {
            return Direction.NORTH;
        }
        return LIVE_AIM_NORMALS[ordinal];
    }

    public static int liveAimOrdinal() {
        return liveAimOrdinal;
    }

    public static Vec3 limbPoint(int ordinal) {
        return ordinal >= 0 && ordinal < 4 ? LIMB_POINTS[ordinal] : null;
    }

    public static Vec3 visualLimbPoint(int ordinal) {
        return ordinal >= 0 && ordinal < 4 ? VISUAL_POINTS[ordinal] : null;
    }

    public static Direction limbNormal(int ordinal) {
        // NORTH stands in for both an invalid ordinal and an empty slot, so callers should check
        // limbPoint to tell them apart.
        return ordinal >= 0 && ordinal < 4 && LIMB_NORMALS[ordinal] != null
                ? LIMB_NORMALS[ordinal]
                : Direction.NORTH;
    }

    public static boolean limbAnimating(int ordinal) {
        return ordinal >= 0 && ordinal < 4 && ANIMATING[ordinal];
    }

    /**
     * Signed lateral weight shift in [-0.45, 0.45]. Returns 0 when fewer than
     * two limbs are anchored.
     */
    public static float lateralWeightShift(Player player) {
        // Only logical grips count here, not the animated visual points, so the shift jumps as
        // soon as a grip changes.
        Vec3 sum = Vec3.f_82478_;
        Vec3 normalSum = Vec3.f_82478_;
        int count = 0;
        for (int i = 0; i < 4; i++) {
            Vec3 point = LIMB_POINTS[i];
            if (point == null) {
                continue;
            }
            // The vector components of every anchored limb's face direction are summed into one
            // combined wall normal.
            Direction n = LIMB_NORMALS[i] == null ? Direction.NORTH : LIMB_NORMALS[i];
            sum = sum.m_82549_(point);
            normalSum = normalSum.m_82520_(n.m_122429_(), n.m_122430_(), n.m_122431_());
            count++;
        }
        // If fewer than two grips exist, or the summed face directions cancel (for example one
        // limb on a NORTH face and one on a SOUTH face), there is no wall direction and the result
        // is 0.
        if (count < 2 || normalSum.m_82556_() < 1e-6) {
            return 0f;
        }
        Vec3 normal = normalSum.m_82541_();
        Vec3 left = new Vec3(0, 1, 0).m_82537_(normal);
        // This is 0 when the combined normal is vertical, for example when every grip is on a top
        // or bottom face, because no sideways axis can be built from the up vector.
        if (left.m_82556_() < 1e-6) {
            return 0f;
        }
        left = left.m_82541_();
        Vec3 average = sum.m_82490_(1.0 / count);
        // The sign shows which side of the player the grip centroid lies on, measured along the
        // sideways axis. The clamp keeps the result within 0.45 blocks.
        double lateral = average.m_82546_(player.m_20182_()).m_82526_(left);
        return (float) Math.max(-0.45, Math.min(0.45, lateral));
    }

    /**
     * Roll derived from the lateral weight shift, clamped to [-2.5, 2.5].
     */
    public static float cameraRoll(Player player) {
        // Repeats the weight-shift computation, but the lateral value is not clamped to 0.45
        // before scaling.
        Vec3 sum = Vec3.f_82478_;
        Vec3 normalSum = Vec3.f_82478_;
        int count = 0;
        for (int i = 0; i < 4; i++) {
            Vec3 p = LIMB_POINTS[i];
            if (p == null) {
                continue;
            }
            Direction n = LIMB_NORMALS[i] == null ? Direction.NORTH : LIMB_NORMALS[i];
            sum = sum.m_82549_(p);
            normalSum = normalSum.m_82520_(n.m_122429_(), n.m_122430_(), n.m_122431_());
            count++;
        }
        if (count < 2 || normalSum.m_82556_() < 1e-6) {
            return 0f;
        }
        Vec3 normal = normalSum.m_82541_();
        Vec3 left = new Vec3(0, 1, 0).m_82537_(normal);
        if (left.m_82556_() < 1e-6) {
            return 0f;
        }
        left = left.m_82541_();
        Vec3 average = sum.m_82490_(1.0 / count);
        double lateral = average.m_82546_(player.m_20182_()).m_82526_(left);
        // Roll is -5 times lateral. For example, lateral 0.3 gives -1.5, and lateral 0.6 gives -3,
        // which clamps to -2.5, so saturation begins at 0.5 blocks of offset.
        float roll = (float) (-lateral * 5.0);
        return Math.max(-2.5f, Math.min(2.5f, roll));
    }
}
