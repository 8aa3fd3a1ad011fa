/*
 * Stores each player's climbing state as keys of one compound sub-tag inside the player's
 * persistent data: the climbing flag, stamina, exhaustion and sleep counters, per-limb grip points
 * and fatigue, and dyno, mantle and rope values. Every accessor reaches that sub-tag through root,
 * which creates it on first use. Per-limb keys are built by joining a two-letter limb prefix with
 * a suffix. Many setters clamp their value before writing, and getters supply defaults for absent
 * keys. reset and recoverAfterSleep each clear a different group of keys in one call.
 */
package com.bellevo.rockclimb;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Climbing state kept in a sub-tag of the player's persistent data. */
public final class ClimbData {
    /**
     * Key under which the whole climbing sub-tag sits in the player's persistent data.
     */
    public static final String ROOT = "RockClimb";

    private static final String CLIMBING = "Climbing";
    private static final String STAMINA = "Stamina";
    private static final String ROPE = "RopeAttached";
    private static final String ANCHOR = "RopeAnchor";
    private static final String ROPE_LENGTH = "RopeLength";
    private static final String ROPE_TAUT = "RopeTaut";
    private static final String EXHAUSTIONS = "Exhaustions";
    private static final String NEEDS_SLEEP = "NeedsSleep";
    private static final String SLEEP_TICKS = "SleepTicks";
    private static final String EXHAUSTED_LATCH = "ExhaustedLatch";
    private static final String LAST_MOVE_TICK = "LastMoveTick";
    /**
     * Ends in an underscore because a limb prefix is appended, giving one key per limb such as
     * LastLimbMoveTick_LH.
     */
    private static final String LAST_LIMB_MOVE_TICK = "LastLimbMoveTick_";
    private static final String DYNO_CHARGING = "DynoCharging";
    private static final String DYNO_CATCH_WINDOW = "DynoCatchWindow";
    private static final String DYNO_COOLDOWN = "DynoCooldown";
    private static final String DYNO_CATCH_TICKS = "DynoCatchTicks";
    private static final String DYNO_NORMAL_X = "DynoNormalX";
    private static final String DYNO_NORMAL_Y = "DynoNormalY";
    private static final String DYNO_NORMAL_Z = "DynoNormalZ";
    private static final String ALL_BLOCKS_CLIMBABLE = "AllBlocksClimbable";
    private static final String MANTLING = "Mantling";
    private static final String MANTLE_TICKS = "MantleTicks";
    private static final String MANTLE_TARGET_X = "MantleTargetX";
    private static final String MANTLE_TARGET_Y = "MantleTargetY";
    private static final String MANTLE_TARGET_Z = "MantleTargetZ";

    /**
     * Each limb maps through prefix to a key stem, and values() gives the order used by every
     * per-limb loop below.
     */
    public enum Limb {
        LEFT_HAND,
        RIGHT_HAND,
        LEFT_FOOT,
        RIGHT_FOOT
    }

    private ClimbData() {
    }

    /**
     * Inserts an empty sub-tag when none is stored yet, then returns the stored one, so reads and
     * writes below all address the same entry in the player data.
     */
    private static CompoundTag root(Player player) {
        CompoundTag all = player.getPersistentData();
        if (!all.m_128441_(ROOT)) {
            all.m_128365_(ROOT, new CompoundTag());
        }
        return all.m_128469_(ROOT);
    }

    /**
     * Key stem per limb; suffixes are appended to it, so LEFT_HAND with X gives LHX and with
     * Fatigue gives LHFatigue.
     */
    private static String prefix(Limb limb) {
        return switch (limb) {
            case LEFT_HAND -> "LH";
            case RIGHT_HAND -> "RH";
            case LEFT_FOOT -> "LF";
            case RIGHT_FOOT -> "RF";
        };
    }

    /**
     * An absent key reads as false, so a player never written to is not climbing.
     */
    public static boolean climbing(Player player) {
        return root(player).m_128471_(CLIMBING);
    }

    public static void climbing(Player player, boolean value) {
        root(player).m_128379_(CLIMBING, value);
    }

    public static boolean allBlocksClimbable(Player player) {
        return root(player).m_128471_(ALL_BLOCKS_CLIMBABLE);
    }

    public static void allBlocksClimbable(Player player, boolean value) {
        root(player).m_128379_(ALL_BLOCKS_CLIMBABLE, value);
    }

    public static float stamina(Player player) {
        // A player with no stored value reads as full stamina, 100, instead of the tag's zero
        // default.
        return root(player).m_128441_(STAMINA) ? root(player).m_128457_(STAMINA) : 100.0f;
    }

    public static void stamina(Player player, float value) {
        // Clamped to 0..100, so writing 130 stores 100 and writing -5 stores 0.
        root(player).m_128350_(STAMINA, Math.max(0.0f, Math.min(100.0f, value)));
    }

    public static int exhaustions(Player player) {
        return root(player).m_128451_(EXHAUSTIONS);
    }

    public static void exhaustions(Player player, int value) {
        // Negative counts are stored as 0.
        root(player).m_128405_(EXHAUSTIONS, Math.max(0, value));
    }

    public static boolean needsSleep(Player player) {
        return root(player).m_128471_(NEEDS_SLEEP);
    }

    public static void needsSleep(Player player, boolean value) {
        root(player).m_128379_(NEEDS_SLEEP, value);
    }

    public static int sleepTicks(Player player) {
        return root(player).m_128451_(SLEEP_TICKS);
    }

    public static void sleepTicks(Player player, int value) {
        root(player).m_128405_(SLEEP_TICKS, Math.max(0, value));
    }

    public static boolean exhaustedLatch(Player player) {
        return root(player).m_128471_(EXHAUSTED_LATCH);
    }

    public static void exhaustedLatch(Player player, boolean value) {
        root(player).m_128379_(EXHAUSTED_LATCH, value);
    }

    public static long lastMoveTick(Player player) {
        // Reads 0 until something is written.
        return root(player).m_128454_(LAST_MOVE_TICK);
    }

    public static void lastMoveTick(Player player, long value) {
        root(player).m_128356_(LAST_MOVE_TICK, value);
    }

    public static long lastLimbMoveTick(Player player, Limb limb) {
        return root(player).m_128454_(LAST_LIMB_MOVE_TICK + prefix(limb));
    }

    public static void lastLimbMoveTick(Player player, Limb limb, long value) {
        root(player).m_128356_(LAST_LIMB_MOVE_TICK + prefix(limb), value);
    }

    public static float fatigue(Player player, Limb limb) {
        String k = prefix(limb) + "Fatigue";
        // An absent fatigue key reads as 0, the same as a rested limb.
        return root(player).m_128441_(k) ? root(player).m_128457_(k) : 0.0f;
    }

    public static void fatigue(Player player, Limb limb, float value) {
        // Clamped to 0..100 like stamina.
        root(player).m_128350_(prefix(limb) + "Fatigue", Math.max(0.0f, Math.min(100.0f, value)));
    }

    /**
     * Averages only over limbs with a grip point set; with LH at 40 and RF at 20 attached and the
     * others free, 60 over 2 gives 30, and with no limb attached it returns 0 instead of dividing
     * by zero.
     */
    public static float averageFatigue(Player player) {
        float total = 0.0f;
        int count = 0;
        for (Limb limb : Limb.values()) {
            if (hasLimb(player, limb)) {
                total += fatigue(player, limb);
                count++;
            }
        }
        return count == 0 ? 0.0f : total / count;
    }

    public static boolean dynoCharging(Player player) {
        return root(player).m_128471_(DYNO_CHARGING);
    }

    public static void dynoCharging(Player player, boolean value) {
        root(player).m_128379_(DYNO_CHARGING, value);
    }

    public static boolean dynoCatchWindow(Player player) {
        return root(player).m_128471_(DYNO_CATCH_WINDOW);
    }

    public static void dynoCatchWindow(Player player, boolean value) {
        root(player).m_128379_(DYNO_CATCH_WINDOW, value);
    }

    public static int dynoCooldown(Player player) {
        // Clamped on read as well as on write, so the result is never negative.
        return Math.max(0, root(player).m_128451_(DYNO_COOLDOWN));
    }

    public static void dynoCooldown(Player player, int ticks) {
        root(player).m_128405_(DYNO_COOLDOWN, Math.max(0, ticks));
    }

    public static int dynoCatchTicks(Player player) {
        return Math.max(0, root(player).m_128451_(DYNO_CATCH_TICKS));
    }

    public static void dynoCatchTicks(Player player, int ticks) {
        root(player).m_128405_(DYNO_CATCH_TICKS, Math.max(0, ticks));
    }

    /**
     * Returns the zero vector unless all three components are present, so a partly written normal
     * reads as none.
     */
    public static Vec3 dynoNormal(Player player) {
        CompoundTag t = root(player);
        if (t.m_128441_(DYNO_NORMAL_X) && t.m_128441_(DYNO_NORMAL_Y) && t.m_128441_(DYNO_NORMAL_Z)) {
            return new Vec3(t.m_128459_(DYNO_NORMAL_X), t.m_128459_(DYNO_NORMAL_Y), t.m_128459_(DYNO_NORMAL_Z));
        }
        return Vec3.f_82478_;
    }

    public static void dynoNormal(Player player, Vec3 normal) {
        CompoundTag t = root(player);
        // Always stores a unit vector: (3,0,4) is stored as (0.6,0,0.8), while a near-zero input
        // such as (0,0,0) falls back to (0,0,1).
        Vec3 n = normal.m_82556_() > 1.0E-6 ? normal.m_82541_() : new Vec3(0, 0, 1);
        t.m_128347_(DYNO_NORMAL_X, n.f_82479_);
        t.m_128347_(DYNO_NORMAL_Y, n.f_82480_);
        t.m_128347_(DYNO_NORMAL_Z, n.f_82481_);
    }

    /**
     * Clears stamina, exhaustion, sleep, dyno, mantle and per-limb timing and fatigue, but unlike
     * reset it keeps the limb grip points, the rope state and the stored dyno normal.
     */
    public static void recoverAfterSleep(Player player) {
        needsSleep(player, false);
        sleepTicks(player, 0);
        exhaustions(player, 0);
        exhaustedLatch(player, false);
        lastMoveTick(player, 0L);
        stamina(player, 100.0f);
        dynoCharging(player, false);
        dynoCatchWindow(player, false);
        dynoCatchTicks(player, 0);
        dynoCooldown(player, 0);
        mantling(player, false);
        mantleTicks(player, 0);
        mantleTarget(player, null);
        for (Limb limb : Limb.values()) {
            lastLimbMoveTick(player, limb, 0L);
        }
        for (Limb limb : Limb.values()) {
            fatigue(player, limb, 0.0f);
        }
    }

    /**
     * Returns all per-climb state to its defaults, releasing all four limbs and the rope; the
     * climbing and allBlocksClimbable flags are left as they are.
     */
    public static void reset(Player player) {
        stamina(player, 100.0f);
        exhaustions(player, 0);
        needsSleep(player, false);
        sleepTicks(player, 0);
        exhaustedLatch(player, false);
        lastMoveTick(player, 0L);
        for (Limb l : Limb.values()) {
            lastLimbMoveTick(player, l, 0L);
        }
        for (Limb l : Limb.values()) {
            clearLimb(player, l);
            fatigue(player, l, 0.0f);
        }
        // Passing false detaches the rope, which also removes the anchor and length keys and
        // clears the taut flag.
        ropeAttached(player, false, null, 0.0f);
        dynoCharging(player, false);
        dynoCatchWindow(player, false);
        dynoCatchTicks(player, 0);
        dynoCooldown(player, 0);
        // Writes +Z instead of removing the keys, so dynoNormal reads (0,0,1) after a reset rather
        // than the zero vector.
        dynoNormal(player, new Vec3(0, 0, 1));
        mantling(player, false);
        mantleTicks(player, 0);
        mantleTarget(player, null);
    }

    /**
     * Stores the point as three doubles and the face as an int that limbNormal converts back, then
     * raises the Set flag that limbPoint and hasLimb test.
     */
    public static void setLimb(Player player, Limb limb, Vec3 point, Direction normal) {
        CompoundTag t = root(player);
        String k = prefix(limb);
        t.m_128347_(k + "X", point.f_82479_);
        t.m_128347_(k + "Y", point.f_82480_);
        t.m_128347_(k + "Z", point.f_82481_);
        t.m_128405_(k + "N", normal.m_122411_());
        t.m_128379_(k + "Set", true);
    }

    public static Vec3 limbPoint(Player player, Limb limb) {
        CompoundTag t = root(player);
        String k = prefix(limb);
        // Attachment is decided by the Set flag alone, not by whether the coordinate keys exist.
        if (!t.m_128471_(k + "Set")) {
            return null;
        }
        return new Vec3(t.m_128459_(k + "X"), t.m_128459_(k + "Y"), t.m_128459_(k + "Z"));
    }

    public static Direction limbNormal(Player player, Limb limb) {
        CompoundTag t = root(player);
        String k = prefix(limb);
        // A free limb reports NORTH, so callers must check hasLimb to tell it apart from a real
        // north-facing grip.
        return t.m_128471_(k + "Set") ? Direction.m_122376_(t.m_128451_(k + "N")) : Direction.NORTH;
    }

    public static void clearLimb(Player player, Limb limb) {
        String k = prefix(limb);
        CompoundTag t = root(player);
        // Set is written as false rather than removed; the coordinate and face keys are removed.
        t.m_128379_(k + "Set", false);
        t.m_128473_(k + "X");
        t.m_128473_(k + "Y");
        t.m_128473_(k + "Z");
        t.m_128473_(k + "N");
    }

    public static boolean hasLimb(Player player, Limb limb) {
        return limbPoint(player, limb) != null;
    }

    /**
     * Result ranges from 0 to 4 and counts limbs whose Set flag is true.
     */
    public static int attachedCount(Player player) {
        int count = 0;
        for (Limb limb : Limb.values()) {
            if (hasLimb(player, limb)) {
                count++;
            }
        }
        return count;
    }

    public static boolean mantling(Player player) {
        return root(player).m_128471_(MANTLING);
    }

    public static void mantling(Player player, boolean value) {
        root(player).m_128379_(MANTLING, value);
    }

    public static int mantleTicks(Player player) {
        // Clamped on read, so it never returns a negative count.
        return Math.max(0, root(player).m_128451_(MANTLE_TICKS));
    }

    public static void mantleTicks(Player player, int ticks) {
        root(player).m_128405_(MANTLE_TICKS, Math.max(0, ticks));
    }

    /**
     * Null unless all three components are present; mantleTarget(player, null) removes them.
     */
    public static Vec3 mantleTarget(Player player) {
        CompoundTag t = root(player);
        if (!t.m_128441_(MANTLE_TARGET_X) || !t.m_128441_(MANTLE_TARGET_Y) || !t.m_128441_(MANTLE_TARGET_Z)) {
            return null;
        }
        return new Vec3(t.m_128459_(MANTLE_TARGET_X), t.m_128459_(MANTLE_TARGET_Y), t.m_128459_(MANTLE_TARGET_Z));
    }

    public static void mantleTarget(Player player, Vec3 target) {
        CompoundTag t = root(player);
        if (target == null) {
            t.m_128473_(MANTLE_TARGET_X);
            t.m_128473_(MANTLE_TARGET_Y);
            t.m_128473_(MANTLE_TARGET_Z);
        } else {
            t.m_128347_(MANTLE_TARGET_X, target.f_82479_);
            t.m_128347_(MANTLE_TARGET_Y, target.f_82480_);
            t.m_128347_(MANTLE_TARGET_Z, target.f_82481_);
        }
    }

    public static boolean ropeAttached(Player player) {
        return root(player).m_128471_(ROPE);
    }

    public static BlockPos ropeAnchor(Player player) {
        CompoundTag t = root(player);
        // Null when no anchor key is stored; the position is packed into a single long.
        return t.m_128441_(ANCHOR) ? BlockPos.m_122022_(t.m_128454_(ANCHOR)) : null;
    }

    public static boolean ropeTaut(Player player) {
        return root(player).m_128471_(ROPE_TAUT);
    }

    public static void ropeTaut(Player player, boolean value) {
        root(player).m_128379_(ROPE_TAUT, value);
    }

    /**
     * Clamped on read to 0.1..2.0: an absent key reads 0 and so gives 0.1, and a stored 5.0 gives
     * 2.0, because the setter stores the length unclamped.
     */
    public static float ropeLength(Player player) {
        return Math.max(0.1f, Math.min(2.0f, root(player).m_128457_(ROPE_LENGTH)));
    }

    /**
     * Anchor and length are written only when attached with a non-null anchor; attached true with
     * a null anchor sets the flag but removes any old anchor and length, so ropeAnchor then
     * returns null and ropeLength 0.1.
     */
    public static void ropeAttached(Player player, boolean attached, BlockPos anchor, float length) {
        CompoundTag t = root(player);
        t.m_128379_(ROPE, attached);
        if (attached && anchor != null) {
            t.m_128356_(ANCHOR, anchor.m_121878_());
            t.m_128350_(ROPE_LENGTH, length);
        } else {
            t.m_128473_(ANCHOR);
            t.m_128473_(ROPE_LENGTH);
        }
        // Detaching also clears the taut flag; attaching leaves it unchanged.
        if (!attached) {
            t.m_128379_(ROPE_TAUT, false);
        }
    }
}
