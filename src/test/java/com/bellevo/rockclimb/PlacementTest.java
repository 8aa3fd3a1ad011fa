package com.bellevo.rockclimb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Which slot a hold takes on the clicked face, and which neighbour holds a carabiner up. */
class PlacementTest {
    /**
     * A stone wall in the plane z = 2, whose north faces lie at z = 2.0.
     */
    private static final String WALL = "fill -2 64 2 2 70 2 stone";
    /**
     * Stands north of the wall at yaw 0, facing south toward it.
     */
    private static final String STAND = "tp 0.5 64 1.4 0 0";
    private static final BlockPos SUPPORT = new BlockPos(0, 66, 2);
    /** The space in front of SUPPORT's north face. */
    private static final BlockPos FRONT = new BlockPos(0, 66, 1);
    private static final String CARABINER = "rockclimb:carabiner";

    private final Session session = new Session();
    private final ServerPlayer player = session.host.serverPlayer();
    private final Level level = session.host.serverLevel();

    private static String lookAt(double x, double y, double z) {
        return "lookat " + x + " " + y + " " + z;
    }

    private List<ClimbingHoldEntity> holds() {
        Vec3 centre = Vec3.m_82512_(SUPPORT);
        // Only holds within a block of SUPPORT's centre.
        return level.m_6443_(ClimbingHoldEntity.class, new AABB(centre, centre).m_82400_(1.0), ClimbingHoldEntity::m_6084_);
    }

    private int heldCount() {
        return player.m_21205_().m_41613_();
    }

    @Test
    void theClickedQuarterPicksTheHoldSlot() {
        session.run(WALL, STAND, "give rockclimb:climbing_hold 4");
        // Slot bit 0: the +X half of a north face; bit 1: its upper half. Upper ones first, so
        // no placed hold stands between the eye and a later click.
        double[][] clicks = {{0.25, 66.75}, {0.75, 66.75}, {0.25, 66.25}, {0.75, 66.25}};
        int[] slots = {2, 3, 0, 1};
        for (int i = 0; i < clicks.length; i++) {
            List<String> printed = session.run(lookAt(clicks[i][0], clicks[i][1], 2.0), "use");
            assertTrue(Session.has(printed, "CONSUME"), String.join("\n", printed));
            int slot = slots[i];
            // Exactly one hold per slot, so no click landed on an earlier hold.
            assertEquals(1, holds().stream().filter(h -> h.getSlot() == slot && h.getSupportPos().equals(SUPPORT)
                    && h.getFacing() == Direction.NORTH).count(), "slot " + slot);
        }
        assertEquals(4, holds().size());
        // Four were given and four placed, so the stack is empty.
        assertEquals(0, heldCount());
    }

    @Test
    void aCarabinerBreaksOffOnlyWhenItsSupportGoes() {
        // Blocks beside and above the carabiner come and go: only the one behind it holds it.
        session.run(WALL, "setblock 0 66 1 " + CARABINER + " north", "setblock 1 66 1 stone", "setblock 1 66 1 air",
                "setblock 0 67 1 stone", "setblock 0 67 1 air");
        assertTrue(level.m_8055_(FRONT).m_60713_(RockClimb.CARABINER.get()), "other neighbours removed");
        // Removes the wall block behind the carabiner.
        session.run("setblock 0 66 2 air");
        assertTrue(level.m_8055_(FRONT).m_60795_());
    }
}
