package com.bellevo.rockclimb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellevo.rockclimb.ClimbData.Limb;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** ClimbingLogic's dyno: start, the meter's timing bands, the direction keys and the catch. */
class DynoTest {
    /**
     * Progress values well inside each band; the edges are checked in theTimingBandSetsThePower.
     */
    private static final float PERFECT = 0.54f;
    private static final float GOOD = 0.45f;
    private static final float WEAK = 0.2f;
    private static final double EPS = 1.0e-9;
    /**
     * Caps the ticks followed during the rise, so the loop ends even if the motion never turns
     * downward.
     */
    private static final int MAX_FLIGHT_TICKS = 15;
    /**
     * The shoulders sit 1.4 above the feet; the catch check adds this to the highest position of
     * the feet.
     */
    private static final double SHOULDER_HEIGHT = 1.4;
    private static final double LEVEL_TOLERANCE = 0.15;

    /** Hands on a wall facing EAST, while the body still faces +Z: "left" must follow the wall. */
    private static final Vec3 EAST_GRIP_A = new Vec3(0.0, 66.75, 1.2);
    private static final Vec3 EAST_GRIP_B = new Vec3(0.0, 66.75, 1.8);

    /** Hanging by the hands on the stone wall at z 2, feet at 64.85. */
    private static final String HANG = "tp 0.5 64.85 1.65 0 0";
    /**
     * The grips are 1.9 above the feet at 64.85.
     */
    private static final Vec3 LEFT_GRIP = new Vec3(0.8, 66.75, 2.0);
    private static final Vec3 RIGHT_GRIP = new Vec3(0.2, 66.75, 2.0);
    // Holds on the wall's north face: two blocks above the grips, and one within reach of a hang.
    private static final Vec3 HIGH_LIVE = new Vec3(0.75, 68.75, 2.0);
    private static final Vec3 HIGH_DEAD = new Vec3(0.25, 68.75, 2.0);
    /**
     * LOW is within reach of the hang, and HIGH_LIVE and HIGH_DEAD are two blocks above the grips.
     */
    private static final Vec3 LOW = new Vec3(0.25, 65.25, 2.0);

    private final Session session = new Session();
    private final ServerPlayer player = session.host.serverPlayer();

    private void grips(Vec3 a, Vec3 b, Direction normal) {
        ClimbData.setLimb(player, Limb.LEFT_HAND, a, normal);
        ClimbData.setLimb(player, Limb.RIGHT_HAND, b, normal);
    }

    /** A fresh charge from two grips facing EAST, released at once; the launch motion. */
    private Vec3 launch(float progress, boolean w, boolean s, boolean a, boolean d) {
        // The cooldown and window are cleared on every call, because a previous launch's cooldown
        // would block startDyno.
        ClimbData.dynoCooldown(player, 0);
        ClimbData.dynoCatchWindow(player, false);
        grips(EAST_GRIP_A, EAST_GRIP_B, Direction.EAST);
        ClimbingLogic.startDyno(player);
        assertTrue(ClimbData.dynoCharging(player));
        ClimbingLogic.releaseDyno(player, progress, w, s, a, d);
        return player.m_20184_();
    }

    private double upward(float progress) {
        return launch(progress, false, false, false, false).f_82480_;
    }

    @Test
    void theTimingBandSetsThePower() {
        ClimbingLogic.toggle(player, true);
        double perfect = upward(PERFECT);
        double good = upward(GOOD);
        double weak = upward(WEAK);
        assertTrue(perfect > good && good > weak, perfect + " " + good + " " + weak);
        // The bands' edges: perfect 0.49..0.59, good 0.375..0.625.
        assertEquals(perfect, upward(0.49f));
        assertEquals(perfect, upward(0.59f));
        assertEquals(good, upward(0.375f));
        assertEquals(good, upward(0.625f));
        assertEquals(weak, upward(0.37f));
        assertEquals(weak, upward(0.63f));
    }

    @Test
    void directionKeysAreRelativeToTheWall() {
        ClimbingLogic.toggle(player, true);
        Vec3 none = launch(PERFECT, false, false, false, false);
        Vec3 w = launch(PERFECT, true, false, false, false);
        Vec3 s = launch(PERFECT, false, true, false, false);
        Vec3 a = launch(PERFECT, false, false, true, false);
        Vec3 d = launch(PERFECT, false, false, false, true);
        // W adds nothing over no key, because the base launch already goes upward.
        assertEquals(w, none);
        assertTrue(w.f_82480_ > 0 && Math.abs(w.f_82481_) < EPS, "w: " + w);
        assertTrue(s.f_82480_ < 0 && Math.abs(s.f_82481_) < EPS, "s: " + s);
        // Facing a wall whose face looks EAST, the climber's left is +Z.
        assertTrue(a.f_82481_ > 0 && Math.abs(a.f_82480_) < EPS, "a: " + a);
        assertTrue(d.f_82481_ < 0 && Math.abs(d.f_82480_) < EPS, "d: " + d);
        // W is left out because it equals none. Every launch gets a positive X, away from the
        // wall, whose face looks EAST.
        for (Vec3 v : new Vec3[] {none, s, a, d}) {
            assertTrue(v.f_82479_ > 0, "pushed off the wall: " + v);
        }
    }

    @Test
    void aDynoNeedsTwoGripsAndStamina() {
        ClimbingLogic.toggle(player, true);
        ClimbData.setLimb(player, Limb.LEFT_HAND, EAST_GRIP_A, Direction.EAST);
        ClimbingLogic.startDyno(player);
        assertFalse(ClimbData.dynoCharging(player), "one grip");
        ClimbData.setLimb(player, Limb.RIGHT_HAND, EAST_GRIP_B, Direction.EAST);
        // 9.9 fails and 10 passes: a dyno needs stamina of at least 10.
        ClimbData.stamina(player, 9.9f);
        ClimbingLogic.startDyno(player);
        assertFalse(ClimbData.dynoCharging(player), "stamina under 10");
        ClimbData.stamina(player, 10f);
        ClimbingLogic.startDyno(player);
        assertTrue(ClimbData.dynoCharging(player));
        // The dyno normal is the grips' face normal; EAST is (1, 0, 0).
        assertEquals(new Vec3(1, 0, 0), ClimbData.dynoNormal(player));
    }

    private ClimbingHoldEntity holdAt(Vec3 click) {
        // The holds are at least 0.5 apart, so a 0.2 radius finds only the hold at the clicked
        // point.
        return ClimbingHoldEntity.findNear(player.m_9236_(), click, 0.2);
    }

    private void catchAt(ClimbingHoldEntity hold) {
        ClimbingLogic.catchDyno(player, hold.getSupportPos(), hold.getContactPoint(), hold.getFacing());
    }

    @Test
    void aPerfectDynoCatchesALiveHoldTwoAboveOnlyInTheWindowAndInReach() {
        session.run("fill -2 64 2 2 70 2 stone", HANG, "give rockclimb:climbing_hold 3");
        for (Vec3 click : new Vec3[] {HIGH_DEAD, HIGH_LIVE, LOW}) {
            session.run("lookat " + click.f_82479_ + " " + click.f_82480_ + " " + click.f_82481_, "use");
        }
        session.run("tick", HANG);
        ClimbingHoldEntity live = holdAt(HIGH_LIVE);
        ClimbingHoldEntity dead = holdAt(HIGH_DEAD);
        ClimbingHoldEntity low = holdAt(LOW);
        dead.m_146870_();
        ClimbingLogic.toggle(player, true);
        grips(LEFT_GRIP, RIGHT_GRIP, Direction.NORTH);

        // The low hold is within reach, but no window is open.
        catchAt(low);
        assertEquals(LEFT_GRIP, ClimbData.limbPoint(player, Limb.LEFT_HAND));

        ClimbingLogic.startDyno(player);
        // Sent as the client does, so the launch is handled after the client's move of that tick.
        Network.send(new Network.DynoReleasePacket(PERFECT, false, false, false, false));
        double top = player.m_20186_();
        // t == 0 forces one tick, since the launch is handled only after the client's move. After
        // that the loop follows the body while it still rises.
        for (int t = 0; t < MAX_FLIGHT_TICKS && (t == 0 || player.m_20184_().f_82480_ > 0); t++) {
            session.run("tick");
            top = Math.max(top, player.m_20186_());
        }
        assertTrue(ClimbData.dynoCatchWindow(player), "still in the window at the top");
        // The launch carried the shoulders level with the hold two blocks above the grips.
        assertTrue(top + SHOULDER_HEIGHT >= HIGH_LIVE.f_82480_ - LEVEL_TOLERANCE, "top of the feet " + top);
        catchAt(low);
        catchAt(dead);
        assertNull(ClimbData.limbPoint(player, Limb.LEFT_HAND), "out of reach or dead");
        // A catch puts both hands on the hold's contact point and closes the window.
        catchAt(live);
        assertEquals(live.getContactPoint(), ClimbData.limbPoint(player, Limb.LEFT_HAND));
        assertEquals(live.getContactPoint(), ClimbData.limbPoint(player, Limb.RIGHT_HAND));
        assertFalse(ClimbData.dynoCatchWindow(player));
        assertTrue(player.m_20068_());
        assertEquals(Vec3.f_82478_, player.m_20184_());
        // On the wall again, but the next charge waits for the cooldown.
        ClimbingLogic.startDyno(player);
        assertFalse(ClimbData.dynoCharging(player));
    }
}
