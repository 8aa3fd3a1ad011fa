/*
 * Checks ClimbData as a per-player store on a live server player, read and written through static
 * getters and setters, with no world built around it. The tests cover the bounds the setters clamp
 * to and the values read before anything is written. They also cover the split between
 * recoverAfterSleep, which clears stamina, fatigue, exhaustion, dyno and mantle state but keeps
 * grips and rope, and reset, which clears those as well. wearOut and assertRecovered are shared by
 * the last two tests, so both start from the same worn state and are judged by the same list.
 */
package com.bellevo.rockclimb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bellevo.rockclimb.ClimbData.Limb;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** ClimbData's clamps, its defaults for absent keys, and what sleep and a reset clear. */
class ClimbDataTest {
    /**
     * Both the upper clamp for stamina and limb fatigue and the stamina a fresh player reads.
     */
    private static final float FULL = 100f;
    /**
     * Bounds on rope length: attaching with 5 stores 2.0, and attaching with 0.01 stores 0.1.
     */
    private static final float MAX_ROPE = 2.0f;
    private static final float MIN_ROPE = 0.1f;
    private static final BlockPos ANCHOR = new BlockPos(3, 66, -4);
    private static final Vec3 GRIP = new Vec3(0.8, 66.4, 2.0);

    /**
     * JUnit makes a new test instance for each method, so each test gets its own Session and a
     * player whose data was never written; absentKeysReadAsDefaults depends on that.
     */
    private final ServerPlayer player = new Session().host.serverPlayer();

    @Test
    void staminaFatigueAndRopeLengthAreClamped() {
        ClimbData.stamina(player, 120f);
        assertEquals(FULL, ClimbData.stamina(player));
        ClimbData.stamina(player, -5f);
        assertEquals(0f, ClimbData.stamina(player));
        ClimbData.fatigue(player, Limb.RIGHT_FOOT, 150f);
        assertEquals(FULL, ClimbData.fatigue(player, Limb.RIGHT_FOOT));
        ClimbData.fatigue(player, Limb.RIGHT_FOOT, -3f);
        assertEquals(0f, ClimbData.fatigue(player, Limb.RIGHT_FOOT));
        // The length is clamped at attach time, and the anchor block need not exist in the world.
        ClimbData.ropeAttached(player, true, ANCHOR, 5f);
        assertEquals(MAX_ROPE, ClimbData.ropeLength(player));
        ClimbData.ropeAttached(player, true, ANCHOR, 0.01f);
        assertEquals(MIN_ROPE, ClimbData.ropeLength(player));
    }

    @Test
    void absentKeysReadAsDefaults() {
        assertEquals(FULL, ClimbData.stamina(player));
        for (Limb limb : Limb.values()) {
            assertEquals(0f, ClimbData.fatigue(player, limb));
            assertEquals(Direction.NORTH, ClimbData.limbNormal(player, limb));
        }
        assertEquals(Vec3.f_82478_, ClimbData.dynoNormal(player));
        assertNull(ClimbData.mantleTarget(player));
    }

    /** Worn out on the wall, roped, mid-dyno and mantling. */
    private void wearOut() {
        // Grip and rope are set only so the sleep and reset tests can tell which of them survive.
        ClimbData.setLimb(player, Limb.LEFT_HAND, GRIP, Direction.NORTH);
        ClimbData.ropeAttached(player, true, ANCHOR, MAX_ROPE);
        // Each value sits away from its recovered default (stamina 3 rather than 100, fatigue 90
        // rather than 0, counters and flags non-zero), so assertRecovered fails unless the call
        // really rewrote every one.
        ClimbData.stamina(player, 3f);
        ClimbData.fatigue(player, Limb.LEFT_HAND, 90f);
        ClimbData.exhaustions(player, 3);
        ClimbData.exhaustedLatch(player, true);
        ClimbData.needsSleep(player, true);
        ClimbData.sleepTicks(player, 45);
        ClimbData.dynoCatchWindow(player, true);
        ClimbData.dynoCooldown(player, 30);
        ClimbData.mantling(player, true);
        ClimbData.mantleTarget(player, GRIP);
    }

    /** What both sleep and a reset restore. */
    private void assertRecovered() {
        assertEquals(FULL, ClimbData.stamina(player));
        assertEquals(0f, ClimbData.fatigue(player, Limb.LEFT_HAND));
        assertEquals(0, ClimbData.exhaustions(player));
        assertFalse(ClimbData.exhaustedLatch(player));
        assertFalse(ClimbData.needsSleep(player));
        assertEquals(0, ClimbData.sleepTicks(player));
        assertFalse(ClimbData.dynoCatchWindow(player));
        assertEquals(0, ClimbData.dynoCooldown(player));
        assertFalse(ClimbData.mantling(player));
        assertNull(ClimbData.mantleTarget(player));
    }

    @Test
    void sleepRecoversButKeepsGripsAndRope() {
        wearOut();
        ClimbData.recoverAfterSleep(player);
        assertRecovered();
        assertEquals(GRIP, ClimbData.limbPoint(player, Limb.LEFT_HAND));
        assertTrue(ClimbData.ropeAttached(player));
        assertEquals(ANCHOR, ClimbData.ropeAnchor(player));
    }

    @Test
    void resetAlsoDropsGripsAndRope() {
        wearOut();
        ClimbData.reset(player);
        assertRecovered();
        assertEquals(0, ClimbData.attachedCount(player));
        assertFalse(ClimbData.ropeAttached(player));
        assertNull(ClimbData.ropeAnchor(player));
        // After reset the dyno normal reads (0, 0, 1), which this test pins alongside the dropped
        // grips and rope.
        assertEquals(new Vec3(0, 0, 1), ClimbData.dynoNormal(player));
    }
}
