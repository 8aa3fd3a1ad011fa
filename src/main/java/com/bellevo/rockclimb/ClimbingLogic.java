package com.bellevo.rockclimb;

import com.bellevo.rockclimb.ClimbData.Limb;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Climbing rules: grip geometry, the server's actions and its per-tick hold, stamina and fatigue.
 * Grips, fatigue and all-blocks mode come from ClientState on the client, ClimbData on the server.
 */
public final class ClimbingLogic {

    /** A resolved grip: the point held, the face it is on and the block that carries it. */
    public record ClimbTarget(Vec3 point, Direction normal, BlockPos blockPos) {
    }

    private static final TagKey<Block> CLIMBABLE = TagKey.m_203882_(Registries.f_256747_, RockClimb.id("climbable"));
    private static final Vec3 UP = new Vec3(0, 1, 0);
    /** The sideways axis when up x forward vanishes, as in ClimbAnimationRenderer. */
    private static final Vec3 FALLBACK_LEFT = new Vec3(1, 0, 0);
    private static final int LIMBS = Limb.values().length;
    private static final double EPSILON = 1.0E-6;

    // Body geometry in blocks: heights above the feet, sides from the box centre.
    private static final double BODY_HEIGHT = 1.2;
    private static final double SHOULDER_HEIGHT = 1.4;
    private static final double SHOULDER_SIDE = 0.3;
    private static final double HIP_HEIGHT = 0.7;
    private static final double HIP_SIDE = 0.12;
    /** Enough for a hand 1 to 1.5 blocks above its shoulder on the wall in front. */
    private static final double HAND_REACH = 1.8;
    private static final double FOOT_REACH = 1.4;
    /** Share of its reach a limb loses at full fatigue. */
    private static final double FATIGUE_REACH_LOSS = 0.25;
    /** For the client's position being a tick old. */
    private static final double REACH_TOLERANCE = 0.3;
    /** A grip slips past this many times its reach, once it had time to settle. */
    private static final double SLIP_REACH_FACTOR = 1.3;
    private static final long GRIP_SETTLE_TICKS = 10;
    /** Depth behind a grip point at which its supporting block is looked up. */
    private static final double FACE_PROBE = 0.05;
    /** A grip this close to a live hold's contact point is on that hold. */
    private static final double JUG_CONTACT_RADIUS = 0.15;
    private static final double HOLD_SNAP_RADIUS = 0.35;

    // A held body eases to where its hands rest above the shoulders and its feet below the hips,
    // its box centre out from the wall.
    private static final double HAND_REST_RISE = 0.5;
    private static final double FOOT_REST_DROP = 0.6;
    private static final double WALL_OFFSET = 0.35;
    private static final double EASE_RATE = 0.3;
    private static final double MAX_EASE_STEP = 0.2;
    private static final int MIN_HOLDING_GRIPS = 2;

    // Stance: grip count, stretch past the comfortable reach ratio, hands above feet.
    private static final double COUNT_WEIGHT = 0.45;
    private static final double STRETCH_WEIGHT = 0.4;
    private static final double ORDER_WEIGHT = 0.15;
    private static final double COMFORT_REACH_RATIO = 0.72;
    /** Order score when only hands or only feet grip. */
    private static final double UNKNOWN_ORDER = 0.5;
    private static final float OK_STANCE = 0.62f;

    // Per tick. A two-hand hang empties stamina in about 1000 ticks, its hands near 80 fatigue by
    // then; four stretched grips last about 2000 ticks.
    private static final float MAX_FATIGUE = 100.0f;
    private static final double STAMINA_DRAIN = 0.07;
    private static final double FATIGUE_GAIN = 0.063;
    /** Extra load of a stance of 0 over a stance of 1. */
    private static final double STANCE_STRAIN = 0.6;
    private static final double ROPE_LOAD = 0.8;
    /** Extra stamina cost of hanging on limbs at full fatigue. */
    private static final double FATIGUE_DRAIN_WEIGHT = 0.3;
    private static final float REST_RECOVERY = 0.12f;
    private static final float OFF_WALL_RECOVERY = 0.4f;
    private static final float FATIGUE_RECOVERY = 0.3f;
    private static final float MOVE_STAMINA_COST = 0.6f;
    private static final float MOVE_FATIGUE = 2.0f;
    private static final int JUG_REST_CONTACTS = 3;
    private static final int MICRO_REST_GRIPS = 3;
    private static final double STILL_SPEED_SQR = 0.0025;
    private static final long MICRO_REST_DELAY = 30;
    private static final int EXHAUSTIONS_FOR_SLEEP = 3;
    /** The exhaustion latch opens again once stamina is back above this. */
    private static final float LATCH_RESET_STAMINA = 20.0f;
    private static final long SYNC_INTERVAL_TICKS = 20;

    private static final double CARABINER_REACH = 2.05;
    private static final float ROPE_LENGTH = 2.0f;
    private static final double ROPE_SIDEWAYS = 1.25;
    private static final double TAUT_TOLERANCE = 0.05;
    /** The carabiner box's centre is 1/16 above and 5/16 behind the block centre. */
    private static final double ANCHOR_RISE = 0.0625;
    private static final double ANCHOR_BACK = 0.3125;
    private static final float CLICK_VOLUME = 1.0f;
    private static final float CLICK_PITCH = 1.0f;

    private static final float DYNO_MIN_STAMINA = 10.0f;
    private static final float DYNO_STAMINA_COST = 8.0f;
    private static final float PERFECT_MIN = 0.49f;
    private static final float PERFECT_MAX = 0.59f;
    private static final float GOOD_MIN = 0.375f;
    private static final float GOOD_MAX = 0.625f;
    private static final double PERFECT_POWER = 1.0;
    private static final double GOOD_POWER = 0.75;
    private static final double WEAK_POWER = 0.4;
    /**
     * Under 0.08/tick gravity and 0.98 drag this rises 2.47 blocks (apex at tick 8), bringing the
     * shoulders level with a hold two blocks above the grips.
     */
    private static final double LAUNCH_SPEED = 0.7;
    /** Sideways motion only decays by 0.91 a tick in the air, so it starts slower. */
    private static final double SIDEWAYS_LAUNCH_SPEED = 0.22;
    private static final double PUSH_OFF_SPEED = 0.04;
    private static final int CATCH_WINDOW_TICKS = 20;
    private static final int DYNO_COOLDOWN_TICKS = 40;

    private ClimbingLogic() {
    }

    /**
     * The level's client flag picks the source: ClientState on the client, ClimbData on the
     * server.
     */
    private static boolean onClient(Player player) {
        return player.m_9236_().f_46443_;
    }

    private static Vec3 grip(Player player, Limb limb) {
        // Null means the limb has no grip, both here and in every caller.
        return onClient(player) ? ClientState.limbPoint(limb.ordinal()) : ClimbData.limbPoint(player, limb);
    }

    private static boolean isHand(Limb limb) {
        return limb == Limb.LEFT_HAND || limb == Limb.RIGHT_HAND;
    }

    private static double side(Limb limb) {
        double offset = isHand(limb) ? SHOULDER_SIDE : HIP_SIDE;
        return limb == Limb.LEFT_HAND || limb == Limb.LEFT_FOOT ? offset : -offset;
    }

    private static Vec3 vec(Direction d) {
        return new Vec3(d.m_122429_(), d.m_122430_(), d.m_122431_());
    }

    private static Vec3 normalSum(Player player) {
        Vec3 sum = Vec3.f_82478_;
        for (Limb limb : Limb.values()) {
            if (grip(player, limb) != null) {
                Direction n = onClient(player) ? ClientState.limbNormal(limb.ordinal()) : ClimbData.limbNormal(player, limb);
                sum = sum.m_82549_(vec(n));
            }
        }
        return sum;
    }

    /** up x forward, forward being into the wall (or the body yaw's facing off it). */
    private static Vec3 leftOf(Vec3 normals, Player player) {
        double yaw = Math.toRadians(player.f_20883_);
        // Yaw 0 faces +Z.
        Vec3 forward = normals.m_82556_() < EPSILON ? new Vec3(-Math.sin(yaw), 0, Math.cos(yaw)) : normals.m_82490_(-1);
        Vec3 left = UP.m_82537_(forward);
        // This is only reached when forward is straight up or down, which the cross product with
        // UP cannot turn sideways.
        return left.m_82556_() < EPSILON ? FALLBACK_LEFT : left.m_82541_();
    }

    /** The chest; rope and carabiner reach are measured from it. */
    public static Vec3 bodyPoint(Player player) {
        return player.m_20182_().m_82520_(0, BODY_HEIGHT, 0);
    }

    /** Centre of the carabiner's box at pos, or the block centre where there is none. */
    public static Vec3 anchorPoint(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (!state.m_60713_(RockClimb.CARABINER.get())) {
            // A non-carabiner block has no box to offset into, so its plain centre is used.
            return Vec3.m_82512_(pos);
        }
        Direction face = state.m_61143_(CarabinerBlock.FACING);
        // The block's shape falls back to the NORTH box for a facing it does not list.
        face = face.m_122434_().m_122479_() ? face : Direction.NORTH;
        // Behind is against FACING. For a north carabiner at (0, 66, 1) this gives (0.5, 66.5625,
        // 1.8125).
        return Vec3.m_82512_(pos).m_82520_(-face.m_122429_() * ANCHOR_BACK, ANCHOR_RISE, -face.m_122431_() * ANCHOR_BACK);
    }

    /** Shoulder (hands) or hip (feet) in world space. */
    public static Vec3 limbJointWorld(Player player, Limb limb) {
        Vec3 left = leftOf(normalSum(player), player);
        return player.m_20182_().m_82549_(left.m_82490_(side(limb))).m_82520_(0, isHand(limb) ? SHOULDER_HEIGHT : HIP_HEIGHT, 0);
    }

    /** Reach of a limb from its joint, shortened by its fatigue. */
    public static double maxReach(Player player, Limb limb) {
        float fatigue = onClient(player) ? ClientState.fatigue[limb.ordinal()] : ClimbData.fatigue(player, limb);
        // A fresh hand reaches 1.8 and a hand at 50 fatigue reaches 1.575. At 100 fatigue it
        // reaches 1.35, and a foot at 100 reaches 1.05.
        return (isHand(limb) ? HAND_REACH : FOOT_REACH) * (1 - FATIGUE_REACH_LOSS * fatigue / MAX_FATIGUE);
    }

    private static boolean inReach(Player player, Limb limb, Vec3 point) {
        // A fresh hand accepts targets up to 2.1 from its shoulder.
        return limbJointWorld(player, limb).m_82554_(point) <= maxReach(player, limb) + REACH_TOLERANCE;
    }

    /** Rock by the block tag, or in all-blocks mode any block that isn't empty. */
    private static boolean isRock(Player player, BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (onClient(player) ? ClientState.allBlocksClimbable : ClimbData.allBlocksClimbable(player)) {
            // In all-blocks mode a block counts only if it is not air and has a non-empty
            // collision shape. Plants and similar passable blocks are not rock.
            return !state.m_60795_() && !state.m_60812_(level, pos).m_83281_();
        }
        return state.m_204336_(CLIMBABLE);
    }

    /** Rock, or a block that a live climbing hold is fixed to. */
    public static boolean isClimbSurface(Player player, BlockPos pos) {
        Vec3 centre = Vec3.m_82512_(pos);
        // Holds are searched in a box one block out from the centre, then matched by exact support
        // position.
        return isRock(player, pos) || !player.m_9236_().m_6443_(ClimbingHoldEntity.class,
                new AABB(centre, centre).m_82400_(1.0), h -> h.m_6084_() && h.getSupportPos().equals(pos)).isEmpty();
    }

    /** The live hold whose contact point is at point, or null. */
    private static ClimbingHoldEntity holdAt(Level level, Vec3 point) {
        ClimbingHoldEntity hold = point == null ? null : ClimbingHoldEntity.findNear(level, point, JUG_CONTACT_RADIUS);
        // findNear may return a hold whose contact point is farther than the radius, so the
        // distance is checked again here.
        return hold != null && hold.getContactPoint().m_82554_(point) <= JUG_CONTACT_RADIUS ? hold : null;
    }

    /** A hold near raw snaps to its contact point; else a rock side face keeps raw; else null. */
    public static ClimbTarget resolveTarget(Player player, Vec3 raw, BlockPos pos, Direction face) {
        ClimbingHoldEntity hold = ClimbingHoldEntity.findNear(player.m_9236_(), raw, HOLD_SNAP_RADIUS);
        if (hold != null) {
            return new ClimbTarget(hold.getContactPoint(), hold.getFacing(), hold.getSupportPos().m_7949_());
        }
        // Top and bottom faces never resolve, so every stored normal is horizontal.
        boolean rockSide = face != null && face.m_122434_().m_122479_() && isRock(player, pos);
        return rockSide ? new ClimbTarget(raw, face, pos.m_7949_()) : null;
    }

    /** Grips that sit on a live hold's contact point. */
    public static int stableJugContacts(Player player) {
        int count = 0;
        for (Limb limb : Limb.values()) {
            if (holdAt(player.m_9236_(), grip(player, limb)) != null) {
                count++;
            }
        }
        return count;
    }

    /** 0..1 from the number of grips, how stretched each is, and hands above feet. */
    public static float stanceQuality(Player player) {
        int count = 0;
        double ease = 0;
        double lowestHand = Double.MAX_VALUE;
        double highestFoot = -Double.MAX_VALUE;
        for (Limb limb : Limb.values()) {
            Vec3 point = grip(player, limb);
            if (point == null) {
                continue;
            }
            count++;
            double ratio = limbJointWorld(player, limb).m_82554_(point) / maxReach(player, limb);
            // 1 up to the comfortable ratio, down to 0 at full reach.
            ease += Mth.m_14008_((1 - ratio) / (1 - COMFORT_REACH_RATIO), 0, 1);
            if (isHand(limb)) {
                lowestHand = Math.min(lowestHand, point.f_82480_);
            } else {
                highestFoot = Math.max(highestFoot, point.f_82480_);
            }
        }
        if (count == 0) {
            return 0f;
        }
        // The sentinels survive only when no hand or no foot gripped.
        boolean both = lowestHand != Double.MAX_VALUE && highestFoot != -Double.MAX_VALUE;
        double order = both ? (lowestHand > highestFoot ? 1 : 0) : UNKNOWN_ORDER;
        // Two comfortable hands alone score 0.225 + 0.4 + 0.075 = 0.7. Four comfortable grips with
        // hands above feet score the full 1.0.
        return (float) (COUNT_WEIGHT * count / LIMBS + STRETCH_WEIGHT * ease / count + ORDER_WEIGHT * order);
    }

    /** Every grip lets go, any dyno charge or catch window ends and gravity returns. */
    private static void letGo(ServerPlayer player) {
        for (Limb limb : Limb.values()) {
            ClimbData.clearLimb(player, limb);
        }
        ClimbData.dynoCharging(player, false);
        ClimbData.dynoCatchWindow(player, false);
        ClimbData.dynoCatchTicks(player, 0);
        // Gravity returns here; holdBody turns it off again on the next held tick.
        player.m_20242_(false);
    }

    /** Climb mode on (unless exhausted or mantling) or off; the rope stays. */
    public static void toggle(ServerPlayer player, boolean on) {
        if (!on) {
            ClimbData.climbing(player, false);
            letGo(player);
        } else if (!ClimbData.needsSleep(player) && !ClimbData.mantling(player)) {
            ClimbData.climbing(player, true);
        }
        Network.sync(player);
    }

    /** Places a limb on a resolved target within its reach. */
    public static void moveLimb(ServerPlayer player, int limb, BlockPos pos, Vec3 point, Direction face) {
        // The limb index comes from the client, so it is range-checked before it indexes
        // Limb.values().
        boolean free = ClimbData.climbing(player) && !ClimbData.needsSleep(player) && !ClimbData.dynoCharging(player)
                && !ClimbData.dynoCatchWindow(player) && !ClimbData.mantling(player) && limb >= 0 && limb < LIMBS;
        ClimbTarget target = free ? resolveTarget(player, point, pos, face) : null;
        // Reach is checked on the resolved point, which may have snapped onto a hold up to 0.35
        // away.
        if (target != null && inReach(player, Limb.values()[limb], target.point())) {
            Limb l = Limb.values()[limb];
            long now = player.m_9236_().m_46467_();
            ClimbData.setLimb(player, l, target.point(), target.normal());
            // Moving resets this limb's settle time, so its slip check waits another 10 ticks.
            ClimbData.lastLimbMoveTick(player, l, now);
            // Moving also restarts the 30-tick wait before a micro rest.
            ClimbData.lastMoveTick(player, now);
            addStamina(player, -MOVE_STAMINA_COST);
            addFatigue(player, l, MOVE_FATIGUE);
        }
        Network.sync(player);
    }

    private static boolean carabinerInReach(ServerPlayer player, BlockPos pos) {
        return player.m_9236_().m_8055_(pos).m_60713_(RockClimb.CARABINER.get())
                && bodyPoint(player).m_82554_(anchorPoint(player.m_9236_(), pos)) <= CARABINER_REACH;
    }

    /** Clips to a carabiner, re-clips higher while leading, or unclips from the current anchor. */
    public static void clipRope(ServerPlayer player, BlockPos pos) {
        BlockPos current = ClimbData.ropeAnchor(player);
        if (!ClimbData.ropeAttached(player)) {
            if (!ClimbData.needsSleep(player) && carabinerInReach(player, pos)) {
                // An immutable copy is stored, since a mutable position passed in could change
                // after this call.
                ClimbData.ropeAttached(player, true, pos.m_7949_(), ROPE_LENGTH);
                ClimbData.ropeTaut(player, false);
                Network.sendClipConfirmed(player);
                Network.sendClipVisualPath(player, null, pos.m_7949_(), true);
            }
        } else if (LeadClimbingLogic.isLeading(player, current)) {
            if (LeadClimbingLogic.reclipWhileLeading(player, pos)) {
                Network.sendClipConfirmed(player);
                Network.sendClipVisualPath(player, current, pos.m_7949_(), false);
            }
        } else if (pos.equals(current)) {
            ClimbData.ropeAttached(player, false, null, 0f);
            Network.sendClipConfirmed(player);
            Network.sendClipVisualPath(player, null, null, true);
        }
        Network.sync(player);
    }

    /** Takes back a carabiner in reach that the rope is not anchored to. */
    public static void retrieveCarabiner(ServerPlayer player, BlockPos pos) {
        BlockPos anchor = ClimbData.ropeAttached(player) ? ClimbData.ropeAnchor(player) : null;
        // When there is no rope the anchor is null, which no position equals.
        if (!ClimbData.needsSleep(player) && !pos.equals(anchor) && carabinerInReach(player, pos)) {
            Level level = player.m_9236_();
            level.m_7471_(pos, false);
            ItemStack stack = new ItemStack(RockClimb.CARABINER_ITEM.get());
            if (!player.m_150109_().m_36054_(stack)) {
                // With a full inventory the carabiner is dropped at the player instead.
                player.m_36176_(stack, false);
            }
            level.m_5594_(null, pos, RockClimb.CARABINER_CLICK.get(), SoundSource.PLAYERS, CLICK_VOLUME, CLICK_PITCH);
        }
        Network.sync(player);
    }

    /** Starts charging a dyno from two or more grips, keeping their average normal. */
    public static void startDyno(ServerPlayer player) {
        if (ClimbData.climbing(player) && !ClimbData.needsSleep(player) && !ClimbData.dynoCharging(player)
                && !ClimbData.dynoCatchWindow(player) && ClimbData.dynoCooldown(player) <= 0
                && ClimbData.attachedCount(player) >= MIN_HOLDING_GRIPS && ClimbData.stamina(player) >= DYNO_MIN_STAMINA) {
            ClimbData.dynoCharging(player, true);
            ClimbData.dynoNormal(player, normalSum(player));
        }
        Network.sync(player);
    }

    /** Launches the charge with the meter band's power, w/s/a/d relative to the wall (none: up). */
    public static void releaseDyno(ServerPlayer player, float progress, boolean w, boolean s, boolean a, boolean d) {
        if (ClimbData.dynoCharging(player)) {
            // Progress 0.49 to 0.59 gives full power, and the band around it up to 0.375–0.625
            // gives 0.75. Anything else gives 0.4.
            double power = progress >= PERFECT_MIN && progress <= PERFECT_MAX ? PERFECT_POWER
                    : progress >= GOOD_MIN && progress <= GOOD_MAX ? GOOD_POWER : WEAK_POWER;
            Vec3 normal = ClimbData.dynoNormal(player);
            double up = (w ? 1 : 0) - (s ? 1 : 0);
            double sideways = (a ? 1 : 0) - (d ? 1 : 0);
            // With no keys, or only opposite keys, the launch goes straight up.
            up = up == 0 && sideways == 0 ? 1 : up;
            // Diagonals are normalised. With w and a held, the climber goes up at 0.495 and
            // sideways at about 0.156 at full power.
            double length = Math.sqrt(up * up + sideways * sideways);
            Vec3 motion = UP.m_82490_(up / length * LAUNCH_SPEED * power)
                    .m_82549_(leftOf(normal, player).m_82490_(sideways / length * SIDEWAYS_LAUNCH_SPEED * power))
                    .m_82549_(normal.m_82490_(PUSH_OFF_SPEED));
            // letGo closes the catch window, so the window is opened only after it.
            letGo(player);
            player.m_20256_(motion);
            // Marked so the new motion reaches the client.
            player.f_19864_ = true;
            addStamina(player, -DYNO_STAMINA_COST);
            ClimbData.dynoCatchWindow(player, true);
            ClimbData.dynoCatchTicks(player, CATCH_WINDOW_TICKS);
            ClimbData.dynoCooldown(player, DYNO_COOLDOWN_TICKS);
        }
        Network.sync(player);
    }

    /** In the catch window, both hands take a live hold within a hand's reach. */
    public static void catchDyno(ServerPlayer player, BlockPos pos, Vec3 point, Direction face) {
        ClimbingHoldEntity hold = ClimbData.dynoCatchWindow(player) ? holdAt(player.m_9236_(), point) : null;
        Vec3 contact = hold == null ? null : hold.getContactPoint();
        // One hand in reach is enough; both hands then take the same contact point.
        if (contact != null && (inReach(player, Limb.LEFT_HAND, contact) || inReach(player, Limb.RIGHT_HAND, contact))) {
            long now = player.m_9236_().m_46467_();
            for (Limb hand : new Limb[]{Limb.LEFT_HAND, Limb.RIGHT_HAND}) {
                ClimbData.setLimb(player, hand, contact, hold.getFacing());
                ClimbData.lastLimbMoveTick(player, hand, now);
            }
            ClimbData.lastMoveTick(player, now);
            ClimbData.dynoCatchWindow(player, false);
            ClimbData.dynoCatchTicks(player, 0);
            player.m_20256_(Vec3.f_82478_);
            player.f_19864_ = true;
            // Gravity is off again, as a held body has it in holdBody.
            player.m_20242_(true);
            player.m_183634_();
        }
        Network.sync(player);
    }

    /** Tick start: drops a rope whose carabiner is gone, else keeps the body on the rope. */
    public static void preTickRope(ServerPlayer player) {
        if (!ClimbData.ropeAttached(player)) {
            return;
        }
        Level level = player.m_9236_();
        BlockPos anchor = ClimbData.ropeAnchor(player);
        if (anchor == null || !level.m_8055_(anchor).m_60713_(RockClimb.CARABINER.get())) {
            ClimbData.ropeAttached(player, false, null, 0f);
            Network.sendClipVisualPath(player, null, null, true);
            Network.sync(player);
            return;
        }
        boolean taut = false;
        if (!LeadClimbingLogic.shouldSuspendTether(player, anchor)) {
            // As ClientEvents.enforceLocalRopeConstraint: sideways along the face first, then length.
            Vec3 offset = bodyPoint(player).m_82546_(anchorPoint(level, anchor));
            // Facing crossed with UP is the horizontal axis along the carabiner's face.
            Vec3 lateral = vec(level.m_8055_(anchor).m_61143_(CarabinerBlock.FACING)).m_82537_(UP);
            lateral = lateral.m_82556_() < EPSILON ? FALLBACK_LEFT : lateral.m_82541_();
            double sideways = offset.m_82526_(lateral);
            // Sideways slack is 1.25 each way. At 1.5 sideways the body is shifted back by 0.25.
            double excess = Math.max(0, Math.abs(sideways) - ROPE_SIDEWAYS);
            Vec3 shift = lateral.m_82490_(-Math.copySign(excess, sideways));
            offset = offset.m_82549_(shift);
            double length = ClimbData.ropeLength(player);
            double distance = offset.m_82553_();
            // With a 2-block rope the rope counts as taut from 1.95 on.
            taut = distance >= length - TAUT_TOLERANCE;
            // At full length (the client may already have pulled the body back) the rope takes
            // the outward motion.
            if (taut) {
                Vec3 out = offset.m_82541_();
                // Only lengths past the rope pull in: at 2.3 the shift adds 0.3 toward the anchor.
                // Within the 0.05 band nothing moves.
                shift = shift.m_82549_(out.m_82490_(Math.min(0, length - distance)));
                Vec3 motion = player.m_20184_();
                // Only the outward part of the velocity is removed; motion toward the anchor or
                // along the face stays.
                player.m_20256_(motion.m_82546_(out.m_82490_(Math.max(0, motion.m_82526_(out)))));
                // The rope caught the fall.
                player.m_183634_();
            }
            if (shift.m_82556_() > 0) {
                Vec3 pos = player.m_20182_().m_82549_(shift);
                player.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            }
        }
        if (taut != ClimbData.ropeTaut(player)) {
            ClimbData.ropeTaut(player, taut);
            Network.sync(player);
        }
    }

    /** Tick end: timers, sleep, the climb, off-wall recovery; syncs on change and every second. */
    public static void serverTick(ServerPlayer player) {
        // This snapshot is compared at the end, so any ClimbData change this tick triggers a sync.
        String before = stateText(player);
        long now = player.m_9236_().m_46467_();
        ClimbData.dynoCooldown(player, ClimbData.dynoCooldown(player) - 1);
        if (ClimbData.dynoCatchWindow(player)) {
            ClimbData.dynoCatchTicks(player, ClimbData.dynoCatchTicks(player) - 1);
            // A missed catch closes the window; the fall goes on.
            ClimbData.dynoCatchWindow(player, ClimbData.dynoCatchTicks(player) > 0);
        }
        if (ClimbData.mantling(player)) {
            ClimbData.mantleTicks(player, ClimbData.mantleTicks(player) - 1);
            if (ClimbData.mantleTicks(player) == 0) {
                ClimbData.mantling(player, false);
                ClimbData.mantleTarget(player, null);
                letGo(player);
            }
        }
        if (ClimbData.needsSleep(player) && player.m_5803_()) {
            // Sleep counts only while sleep is owed and the player is actually asleep.
            ClimbData.sleepTicks(player, ClimbData.sleepTicks(player) + 1);
        }
        if (ClimbData.climbing(player)) {
            climbTick(player, now);
        } else if (!ClimbData.needsSleep(player)) {
            addStamina(player, OFF_WALL_RECOVERY);
            for (Limb limb : Limb.values()) {
                addFatigue(player, limb, -FATIGUE_RECOVERY);
            }
        }
        if (ClimbData.stamina(player) >= LATCH_RESET_STAMINA) {
            // Until stamina is back to 20, further drops to zero do not count as new exhaustions.
            ClimbData.exhaustedLatch(player, false);
        }
        // Even without a change, state is sent every 20 ticks.
        if (!stateText(player).equals(before) || now % SYNC_INTERVAL_TICKS == 0) {
            Network.sync(player);
        }
    }

    private static void addStamina(Player player, double change) {
        ClimbData.stamina(player, (float) (ClimbData.stamina(player) + change));
    }

    private static void addFatigue(Player player, Limb limb, double change) {
        ClimbData.fatigue(player, limb, (float) (ClimbData.fatigue(player, limb) + change));
    }

    /** ClimbData's tag as text, to tell whether a tick changed it. */
    private static String stateText(Player player) {
        return player.getPersistentData().m_128469_(ClimbData.ROOT).toString();
    }

    private static void climbTick(ServerPlayer player, long now) {
        for (Limb limb : Limb.values()) {
            Vec3 point = ClimbData.limbPoint(player, limb);
            // Settling needs strictly more than 10 ticks since this limb last moved.
            boolean settled = now - ClimbData.lastLimbMoveTick(player, limb) > GRIP_SETTLE_TICKS;
            // A hand slips past 2.34 from its shoulder (1.8 × 1.3) once settled, and sooner as
            // fatigue shortens its reach.
            if (point != null && (ClimbData.fatigue(player, limb) >= MAX_FATIGUE || !gripHolds(player, limb, point)
                    || settled && limbJointWorld(player, limb).m_82554_(point) > maxReach(player, limb) * SLIP_REACH_FACTOR)) {
                ClimbData.clearLimb(player, limb);
            }
        }
        int count = ClimbData.attachedCount(player);
        // With fewer than two grips the body is not held, so this never counts as still.
        double movedSqr = Double.MAX_VALUE;
        if (count >= MIN_HOLDING_GRIPS) {
            movedSqr = holdBody(player, count);
        } else {
            player.m_20242_(false);
        }
        float stance = stanceQuality(player);
        // Fewer grips, a worse stance and no rope put more weight on each gripping limb.
        double load = (double) MIN_HOLDING_GRIPS / Math.max(MIN_HOLDING_GRIPS, count)
                * (1 + STANCE_STRAIN * (1 - stance)) * (ClimbData.ropeAttached(player) ? ROPE_LOAD : 1);
        for (Limb limb : Limb.values()) {
            // Gripping limbs tire and free limbs recover, even in the same tick.
            addFatigue(player, limb, ClimbData.hasLimb(player, limb) ? FATIGUE_GAIN * load : -FATIGUE_RECOVERY);
        }
        boolean microRest = count >= MICRO_REST_GRIPS && stance >= OK_STANCE && movedSqr < STILL_SPEED_SQR
                && now - ClimbData.lastMoveTick(player) >= MICRO_REST_DELAY;
        // Fewer than two grips recover as off the wall. A micro rest, or three grips on holds,
        // gives slow recovery. Anything else drains.
        addStamina(player, count < MIN_HOLDING_GRIPS ? OFF_WALL_RECOVERY
                : microRest || stableJugContacts(player) >= JUG_REST_CONTACTS ? REST_RECOVERY
                : -STAMINA_DRAIN * load * (1 + FATIGUE_DRAIN_WEIGHT * ClimbData.averageFatigue(player) / MAX_FATIGUE));
        if (ClimbData.stamina(player) <= 0) {
            // Exhausted: the climb ends, counted once per drop.
            ClimbData.climbing(player, false);
            letGo(player);
            if (!ClimbData.exhaustedLatch(player)) {
                ClimbData.exhaustedLatch(player, true);
                ClimbData.exhaustions(player, ClimbData.exhaustions(player) + 1);
                if (ClimbData.exhaustions(player) >= EXHAUSTIONS_FOR_SLEEP) {
                    ClimbData.needsSleep(player, true);
                }
            }
        }
    }

    /** A grip holds while its hold lives or the block behind it is still a climbing surface. */
    private static boolean gripHolds(ServerPlayer player, Limb limb, Vec3 point) {
        // A grip left where a hold was finds air behind it.
        Vec3 behind = point.m_82546_(vec(ClimbData.limbNormal(player, limb)).m_82490_(FACE_PROBE));
        return holdAt(player.m_9236_(), point) != null || isClimbSurface(player,
                new BlockPos(Mth.m_14107_(behind.f_82479_), Mth.m_14107_(behind.f_82480_), Mth.m_14107_(behind.f_82481_)));
    }

    /** Holds the body without gravity, easing it to where its grips put it; returns the squared step. */
    private static double holdBody(ServerPlayer player, int count) {
        Vec3 normals = normalSum(player);
        Vec3 left = leftOf(normals, player);
        Vec3 sum = Vec3.f_82478_;
        for (Limb limb : Limb.values()) {
            Vec3 point = ClimbData.limbPoint(player, limb);
            if (point != null) {
                // The feet position that would put this limb at rest on its grip.
                double lift = isHand(limb) ? SHOULDER_HEIGHT + HAND_REST_RISE : HIP_HEIGHT - FOOT_REST_DROP;
                sum = sum.m_82549_(point.m_82546_(left.m_82490_(side(limb)))).m_82520_(0, -lift, 0);
            }
        }
        Vec3 out = new Vec3(normals.f_82479_, 0, normals.f_82481_);
        // Averaging the per-limb positions lets them pull against each other. Where the normals
        // cancel horizontally, the body gets no offset from the wall.
        Vec3 target = sum.m_82490_(1.0 / count).m_82549_(out.m_82556_() < EPSILON ? out : out.m_82541_().m_82490_(WALL_OFFSET));
        Vec3 start = player.m_20182_();
        Vec3 step = target.m_82546_(start).m_82490_(EASE_RATE);
        // A target 1 block away moves 0.3 of it, capped to 0.2 a tick.
        step = step.m_82553_() > MAX_EASE_STEP ? step.m_82541_().m_82490_(MAX_EASE_STEP) : step;
        player.m_20242_(true);
        player.m_20256_(Vec3.f_82478_);
        // MoverType.SELF collides with blocks, so the step can be cut short. The return is the
        // distance actually moved.
        player.m_6478_(MoverType.SELF, step);
        player.m_183634_();
        return player.m_20182_().m_82557_(start);
    }
}
