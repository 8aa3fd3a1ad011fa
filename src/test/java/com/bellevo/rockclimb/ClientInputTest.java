package com.bellevo.rockclimb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellevo.rockclimb.ClimbData.Limb;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The client's held inputs: the clip hold, the dyno meter and the live aim's reach tier. */
class ClientInputTest {
    /**
     * A stone wall whose north face lies at z = 2, in front of the standing player.
     */
    private static final String WALL = "fill -2 64 2 2 70 2 stone";
    /** Facing the wall (+Z); the left shoulder is near (0.8, 65.4, 1.4). */
    private static final String STAND = "tp 0.5 64 1.4 0 0";
    /** A carabiner 1.4 from the chest, and the look at its box. */
    private static final String CARABINER = "setblock 0 66 1 rockclimb:carabiner north";
    private static final String LOOK_AT_CARABINER = "lookat 0.5 66.55 1.8";
    private static final String CLIP_SENT = "to server ClipRopePacket";
    private static final int CLIP_HOLD_TICKS = 20;
    /**
     * A tick with no key down: ClientEvents keeps its input state (clip ticks, the clip latch)
     * across worlds until a tick sees the keys up.
     */
    private static final String IDLE = "tick";
    private static final float EPS = 1.0e-6f;

    private final Session session = new Session();
    private final ServerPlayer player = session.host.serverPlayer();

    private List<String> run(List<String> log, String... lines) {
        List<String> printed = session.run(lines);
        log.addAll(printed);
        return printed;
    }

    private static long count(List<String> printed, String text) {
        return printed.stream().filter(l -> l.contains(text)).count();
    }

    /** Climbing, the client told; with both hands on the wall if asked. */
    private void climb(boolean hands) {
        // The idle tick clears input state left over from an earlier test's world.
        session.run(WALL, STAND, IDLE);
        ClimbingLogic.toggle(player, true);
        if (hands) {
            // Both hands sit on the wall's north face at z = 2.0, 0.5 above the shoulders.
            ClimbData.setLimb(player, Limb.LEFT_HAND, new Vec3(0.8, 65.9, 2.0), Direction.NORTH);
            ClimbData.setLimb(player, Limb.RIGHT_HAND, new Vec3(0.2, 65.9, 2.0), Direction.NORTH);
            Network.sync(player);
        }
        // The client handles the syncs at the next tick's start.
        session.run("tick");
    }

    @Test
    void holdingClipTwentyTicksSendsOneClip() {
        List<String> log = new ArrayList<>();
        // After 19 ticks held nothing is sent yet; the 20th tick sends the clip.
        run(log, WALL, STAND, CARABINER, LOOK_AT_CARABINER, IDLE, "down r", "tick " + (CLIP_HOLD_TICKS - 1));
        assertEquals(0, count(log, CLIP_SENT));
        run(log, "tick");
        assertEquals(1, count(log, CLIP_SENT));
        // Still held, now clipped: no second message.
        run(log, "tick 10");
        assertEquals(1, count(log, CLIP_SENT));
        assertTrue(ClimbData.ropeAttached(player));
    }

    @Test
    void releasingClipEarlySendsNone() {
        List<String> log = new ArrayList<>();
        // Two holds of 15 ticks: more than 20 together, never 20 in a row.
        int half = 15;
        run(log, WALL, STAND, CARABINER, LOOK_AT_CARABINER, IDLE, "down r", "tick " + half, "up r", "tick",
                "down r", "tick " + half, "up r", "tick 5");
        assertEquals(0, count(log, CLIP_SENT));
        assertFalse(ClimbData.ropeAttached(player));
    }

    @Test
    void theDynoMeterSweepsUpAndBack() {
        climb(true);
        // The meter rises 0.05 a tick, peaks at 1.0 after 20 ticks, then falls back.
        session.run("down space", "tick 10");
        assertEquals(0.5f, ClientState.dynoProgress, EPS);
        session.run("tick 10");
        assertEquals(1.0f, ClientState.dynoProgress, EPS);
        session.run("tick 10");
        assertEquals(0.5f, ClientState.dynoProgress, EPS);
        // A release at 0.5 falls in the full-power band, and the server opens the catch window the
        // same tick.
        List<String> printed = session.run("up space", "tick");
        assertEquals(1, count(printed, "to server DynoReleasePacket"));
        assertTrue(ClimbData.dynoCatchWindow(player));
    }

    @Test
    void theLiveAimShowsTheReachTier() {
        climb(false);
        // 0.8, 1.6 and 2.3 from the left shoulder, against a reach of 1.8.
        session.run("lookat 0.8 65.6 2", "down lmb", "tick");
        assertEquals(0, ClientState.liveAimReachTier);
        session.run("lookat 0.8 66.9 2", "tick");
        assertEquals(1, ClientState.liveAimReachTier);
        session.run("lookat 0.8 67.6 2", "tick");
        assertEquals(2, ClientState.liveAimReachTier);
        // Let go out of reach: nothing is sent.
        List<String> printed = session.run("up lmb", "tick");
        // Reach tier 2 is out of reach, so releasing the aim places no limb.
        assertEquals(0, count(printed, "MoveLimbPacket"));
        assertEquals(0, ClientState.liveAimReachTier);
    }
}
