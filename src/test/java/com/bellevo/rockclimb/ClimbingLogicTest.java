/*
 * Drives ClimbingLogic's rules on the server player of a world built by console commands through
 * Session.run. It covers limb moves limited by reach and fatigue, which blocks count as climb
 * surfaces, snapping aims to placed holds, stance scoring, the rope tether, stamina drain while
 * hanging, and exhaustion. Most tests build the stone wall at z 2, place the player facing it with
 * a tp, and switch climbing on with toggle. They then either write grips straight into ClimbData
 * or go through moveLimb, so that reach and costs apply. Effects that need the game loop, such as
 * drain and exhaustion, are driven with tick commands, while the rope is tested by calling
 * preTickRope directly.
 */
package com.bellevo.rockclimb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellevo.rockclimb.ClimbData.Limb;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The climbing rules of ClimbingLogic, driven on the server player of a stand-in world. */
class ClimbingLogicTest {
    private static final String WALL = "fill -2 64 2 2 70 2 stone";
    /** Facing the wall (+Z); the player's left is +X. */
    private static final String STAND = "tp 0.5 64 1.4 0 0";
    /**
     * The wall's north face, where every grip point lies; the wall's blocks at z 2 span z 2 to 3.
     */
    private static final double FACE_Z = 2.0;
    private static final double EPS = 1.0e-6;

    // The left shoulder of the player at STAND is at (0.8, 65.4, 1.4), the right at (0.2, 65.4, 1.4).
    private static final Vec3 NEAR_LEFT = new Vec3(0.8, 66.4, FACE_Z);
    /**
     * FAR_RIGHT is 2.6 above and 0.6 in front of the right shoulder, about 2.67 away and out of
     * any reach; NEAR_LEFT is about 1.17 from the left shoulder.
     */
    private static final Vec3 FAR_RIGHT = new Vec3(0.2, 68.0, FACE_Z);
    /** 1.99 from its shoulder: within a fresh hand's reach, beyond a tired one's. */
    private static final Vec3 EDGE_LEFT = new Vec3(0.8, 67.3, FACE_Z);
    private static final Vec3 EDGE_RIGHT = new Vec3(0.2, 67.3, FACE_Z);
    /**
     * At this fatigue a hand no longer reaches the 1.99 EDGE targets that a fresher hand still
     * takes.
     */
    private static final float TIRED = 80f;

    /** Four grips a little above the shoulders and below the hips of a body hanging at HANG. */
    private static final String HANG = "tp 0.5 66.2 1.65 0 0";
    /**
     * At HANG the shoulders are at 67.6, so the hand grips sit 0.3 above them and the foot grips
     * 0.3 above the feet at 66.2.
     */
    private static final Vec3 HIGH_LEFT = new Vec3(0.8, 67.9, FACE_Z);
    private static final Vec3 HIGH_RIGHT = new Vec3(0.2, 67.9, FACE_Z);
    private static final Vec3 LOW_LEFT_FOOT = new Vec3(0.62, 66.5, FACE_Z);
    private static final Vec3 LOW_RIGHT_FOOT = new Vec3(0.38, 66.5, FACE_Z);

    /**
     * The carabiner's block is in front of the wall at z 1, so its anchor centre at z 1.8125 lies
     * just off the face.
     */
    private static final BlockPos CARABINER = new BlockPos(0, 66, 1);
    /** The NORTH carabiner box's centre. */
    private static final Vec3 ANCHOR = new Vec3(0.5, 66.5625, 1.8125);
    private static final double ROPE = 2.0;
    /**
     * The body may sit at most 1.25 in x from the anchor, even while within the rope's length.
     */
    private static final double ROPE_SIDEWAYS = 1.25;

    private final Session session = new Session();
    /**
     * JUnit builds a new instance for each test, so each test gets its own Session, world and
     * player.
     */
    private final ServerPlayer player = session.host.serverPlayer();

    private void grip(Limb limb, Vec3 point) {
        ClimbData.setLimb(player, limb, point, Direction.NORTH);
    }

    private void move(Limb limb, Vec3 point) {
        // The face block is the floor of the point's x and y, with z 2; for example, EDGE_RIGHT
        // (0.2, 67.3) gives (0, 67, 2), a stone block of the wall.
        BlockPos face = new BlockPos((int) Math.floor(point.f_82479_), (int) Math.floor(point.f_82480_), (int) FACE_Z);
        // moveLimb takes the limb as its ordinal index rather than as the enum.
        ClimbingLogic.moveLimb(player, limb.ordinal(), face, point, Direction.NORTH);
    }

    /** Climbing at HANG with both hands on HIGH grips. */
    private void hangByHands() {
        session.run(WALL, HANG);
        ClimbingLogic.toggle(player, true);
        grip(Limb.LEFT_HAND, HIGH_LEFT);
        grip(Limb.RIGHT_HAND, HIGH_RIGHT);
    }

    @Test
    void moveLimbTakesOnlyTargetsInReachWhichFatigueShortens() {
        session.run(WALL, STAND);
        ClimbingLogic.toggle(player, true);
        move(Limb.LEFT_HAND, NEAR_LEFT);
        move(Limb.RIGHT_HAND, FAR_RIGHT);
        assertEquals(NEAR_LEFT, ClimbData.limbPoint(player, Limb.LEFT_HAND));
        // FAR_RIGHT is refused outright, so the right hand stays empty and gains no fatigue.
        assertNull(ClimbData.limbPoint(player, Limb.RIGHT_HAND));
        // The accepted move costs stamina and tires only that limb.
        assertTrue(ClimbData.stamina(player) < 100f);
        assertTrue(ClimbData.fatigue(player, Limb.LEFT_HAND) > 0f);
        assertEquals(0f, ClimbData.fatigue(player, Limb.RIGHT_HAND));
        ClimbData.fatigue(player, Limb.RIGHT_HAND, TIRED);
        // The left hand still carries the small fatigue of its first move and still reaches its
        // edge target.
        move(Limb.LEFT_HAND, EDGE_LEFT);
        move(Limb.RIGHT_HAND, EDGE_RIGHT);
        assertEquals(EDGE_LEFT, ClimbData.limbPoint(player, Limb.LEFT_HAND));
        assertNull(ClimbData.limbPoint(player, Limb.RIGHT_HAND));
    }

    @Test
    void rockIsClimbablePlanksOnlyInAllBlocksModeOnBothSides() {
        // The planks replace one stone block of the wall, so the two faces differ only in block
        // type.
        session.run(WALL, "setblock 1 65 2 oak_planks");
        BlockPos rock = new BlockPos(0, 65, 2);
        BlockPos planks = new BlockPos(1, 65, 2);
        var client = session.host.localPlayer();
        assertTrue(ClimbingLogic.isClimbSurface(player, rock));
        assertFalse(ClimbingLogic.isClimbSurface(player, planks));
        // The client makes the same check and refuses the planks until the mode reaches it.
        assertFalse(ClimbingLogic.isClimbSurface(client, planks));
        // The command syncs the mode; the client handles the sync at the next tick's start.
        session.run("/rockclimb allblocks on", "tick 2");
        assertTrue(ClimbingLogic.isClimbSurface(player, planks));
        assertTrue(ClimbingLogic.isClimbSurface(client, planks));
        // (1, 65, 1) is the air in front of the wall: all-blocks mode widens which blocks count,
        // but it still refuses this position.
        assertFalse(ClimbingLogic.isClimbSurface(player, new BlockPos(1, 65, 1)));
    }

    @Test
    void aBlockCarryingAHoldIsClimbableAndAimsSnapToTheHold() {
        // The wall is planks, so with all-blocks mode off the only climbable carrier is the block
        // that the hold is placed on.
        session.run("fill -2 64 2 2 70 2 oak_planks", STAND, "give rockclimb:climbing_hold",
                "lookat 0.25 66.25 2", "use", "tick");
        BlockPos carrier = new BlockPos(0, 66, 2);
        assertTrue(ClimbingLogic.isClimbSurface(player, carrier));
        assertFalse(ClimbingLogic.isClimbSurface(player, new BlockPos(1, 66, 2)));
        ClimbingHoldEntity hold = ClimbingHoldEntity.findNear(player.m_9236_(), new Vec3(0.25, 66.25, FACE_Z), 0.5);
        assertNotNull(hold);
        // An aim at (0.3, 66.3), off the click point by 0.05 in x and y, resolves to the hold's
        // contact point rather than to the aimed point.
        ClimbingLogic.ClimbTarget target = ClimbingLogic.resolveTarget(player, new Vec3(0.3, 66.3, FACE_Z), carrier, Direction.NORTH);
        assertEquals(hold.getContactPoint(), target.point());
        assertEquals(carrier, target.blockPos());
        // With no hold on it, the planks block gives no target at all, so null means the aim is
        // refused.
        assertNull(ClimbingLogic.resolveTarget(player, new Vec3(1.5, 66.5, FACE_Z), new BlockPos(1, 66, 2), Direction.NORTH));
    }

    @Test
    void stanceBands() {
        session.run(WALL, HANG);
        grip(Limb.LEFT_HAND, HIGH_LEFT);
        grip(Limb.RIGHT_HAND, HIGH_RIGHT);
        grip(Limb.LEFT_FOOT, LOW_LEFT_FOOT);
        grip(Limb.RIGHT_FOOT, LOW_RIGHT_FOOT);
        float upright = ClimbingLogic.stanceQuality(player);
        assertTrue(upright >= 0.82f, "four comfortable grips: BALANCED");
        // Hands level with the shoulders, feet a little higher: as comfortable, worse ordered.
        grip(Limb.LEFT_HAND, new Vec3(0.8, 67.2, FACE_Z));
        grip(Limb.RIGHT_HAND, new Vec3(0.2, 67.2, FACE_Z));
        grip(Limb.LEFT_FOOT, new Vec3(0.62, 67.3, FACE_Z));
        grip(Limb.RIGHT_FOOT, new Vec3(0.38, 67.3, FACE_Z));
        assertTrue(ClimbingLogic.stanceQuality(player) < upright, "feet above hands");
        ClimbData.clearLimb(player, Limb.LEFT_FOOT);
        ClimbData.clearLimb(player, Limb.RIGHT_FOOT);
        // With both feet removed the score falls under the BALANCED mark, although the hands are
        // unchanged.
        assertTrue(ClimbingLogic.stanceQuality(player) < 0.82f, "two-point stance");
        // Every grip at or past full reach: hands 1.8+ above the shoulders, feet 1.4+ out from the hips.
        grip(Limb.LEFT_HAND, new Vec3(0.8, 69.45, FACE_Z));
        grip(Limb.RIGHT_HAND, new Vec3(0.2, 69.45, FACE_Z));
        grip(Limb.LEFT_FOOT, new Vec3(1.92, 66.4, FACE_Z));
        grip(Limb.RIGHT_FOOT, new Vec3(-0.92, 66.4, FACE_Z));
        assertTrue(ClimbingLogic.stanceQuality(player) < 0.62f, "very stretched: STRETCHED");
    }

    @Test
    void theRopeKeepsTheBodyWithinItsLengthAndSideways() {
        session.run(WALL, "setblock 0 66 1 rockclimb:carabiner north");
        // The rope is attached directly with length 2, without going through a clip.
        ClimbData.ropeAttached(player, true, CARABINER, (float) ROPE);
        // Both starts are 2.0 in x from the anchor's 0.5, one on each side, so each must be pulled
        // in to 1.25 (x 1.75 and -0.75); the sideways limit alone leaves the rope slack.
        for (double x : new double[] {2.5, -1.5}) {
            session.run("tp " + x + " 64.5 1.4");
            ClimbingLogic.preTickRope(player);
            Vec3 body = ClimbingLogic.bodyPoint(player);
            assertEquals(ROPE_SIDEWAYS, Math.abs(body.f_82479_ - ANCHOR.f_82479_), 1.0e-4, "sideways from x " + x);
            assertFalse(ClimbData.ropeTaut(player));
        }
        // At z -1.5 the player is 3.3 from the anchor in z alone, beyond the 2.0 rope, so
        // preTickRope must pull the body back to exactly ROPE and mark the rope taut.
        session.run("tp 0.5 64 -1.5");
        player.m_20334_(0, 0, -0.5);
        ClimbingLogic.preTickRope(player);
        Vec3 out = ClimbingLogic.bodyPoint(player).m_82546_(ANCHOR);
        assertEquals(ROPE, out.m_82553_(), 1.0e-4);
        assertTrue(ClimbData.ropeTaut(player));
        // Motion away from the anchor is taken out.
        assertTrue(player.m_20184_().m_82526_(out) <= EPS);
    }

    @Test
    void leadingAboveTheCarabinerSuspendsTheTether() {
        // Feet at 67.5 are above the carabiner block's top at 67 and 2.0 sideways from the anchor;
        // had the tether applied, the sideways limit would have moved the player.
        session.run(WALL, "setblock 0 66 1 rockclimb:carabiner north", "tp 2.5 67.5 1.4");
        ClimbData.ropeAttached(player, true, CARABINER, (float) ROPE);
        Vec3 before = player.m_20182_();
        ClimbingLogic.preTickRope(player);
        assertEquals(before, player.m_20182_());
        assertFalse(ClimbData.ropeTaut(player));
    }

    @Test
    void staminaDrainsWhileHangingAndTheBodyIsHeld() {
        hangByHands();
        session.run("tick 100");
        assertEquals(2, ClimbData.attachedCount(player));
        assertTrue(player.m_20068_(), "no gravity while held");
        // Feet above 65.5 means the body stayed within 0.7 of HANG's 66.2 over 100 ticks, so the
        // two grips held it.
        assertTrue(player.m_20186_() > 65.5, "feet at " + player.m_20186_());
        assertTrue(ClimbData.stamina(player) < 95f, "stamina " + ClimbData.stamina(player));
        assertTrue(ClimbData.fatigue(player, Limb.LEFT_HAND) > 0f);
        // No foot was ever gripped, so the feet gain no fatigue while hanging.
        assertEquals(0f, ClimbData.fatigue(player, Limb.LEFT_FOOT));
    }

    /** Hanging by the hands, stamina nearly gone, one tick: the grips give out. */
    private void exhaust() {
        // Only teleports to HANG; callers build the wall first.
        session.run(HANG);
        ClimbingLogic.toggle(player, true);
        grip(Limb.LEFT_HAND, HIGH_LEFT);
        grip(Limb.RIGHT_HAND, HIGH_RIGHT);
        // Low enough that one tick of hanging drain empties it.
        ClimbData.stamina(player, 0.01f);
        session.run("tick");
    }

    @Test
    void emptyStaminaDropsTheGripsAndCountsOneExhaustion() {
        // exhaust only teleports, so the wall is built once here and serves both calls.
        session.run(WALL);
        exhaust();
        assertFalse(ClimbData.climbing(player));
        assertEquals(0, ClimbData.attachedCount(player));
        assertFalse(player.m_20068_(), "gravity returns");
        assertEquals(1, ClimbData.exhaustions(player));
        // Straight back on the wall before stamina came back: the same exhaustion, not a new one.
        exhaust();
        assertEquals(1, ClimbData.exhaustions(player));
        // A single exhaustion does not set needsSleep.
        assertFalse(ClimbData.needsSleep(player));
    }
}
