package com.bellevo.rockclimb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Where holds and carabiners go when used on a face, and when they are refused. */
class PlacementTest {
    private static final String WALL = "fill -2 64 2 2 70 2 stone";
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
            assertEquals(1, holds().stream().filter(h -> h.getSlot() == slot && h.getSupportPos().equals(SUPPORT)
                    && h.getFacing() == Direction.NORTH).count(), "slot " + slot);
        }
        assertEquals(4, holds().size());
        assertEquals(0, heldCount());
    }

    @Test
    void anOccupiedSlotFails() {
        session.run(WALL, STAND, "give rockclimb:climbing_hold 2", lookAt(0.25, 66.25, 2.0), "use");
        // Another point of the same quarter, clicked on the face itself: the placed hold would
        // take the crosshair of a ray to it.
        BlockHitResult hit = new BlockHitResult(new Vec3(0.4, 66.1, 2.0), Direction.NORTH, SUPPORT);
        InteractionResult result = player.m_21205_().m_41720_().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
        assertEquals(InteractionResult.FAIL, result);
        assertEquals(1, holds().size());
        assertEquals(1, heldCount());
    }

    @Test
    void aCarabinerGoesOnAWallSideFacingOut() {
        session.run(WALL, STAND, "give " + CARABINER + " 2", lookAt(0.5, 66.5, 2.0), "use");
        BlockState state = level.m_8055_(FRONT);
        assertTrue(state.m_60713_(RockClimb.CARABINER.get()));
        assertEquals(Direction.NORTH, state.m_61143_(CarabinerBlock.FACING));
        assertEquals(1, heldCount());
    }

    @Test
    void aCarabinerIsRefusedOnFloorCeilingFenceAndInAnOccupiedSpace() {
        session.run(WALL, STAND, "setblock 0 66 0 stone", "setblock 1 65 0 oak_fence",
                "setblock -1 66 1 oak_fence", "give " + CARABINER + " 2");
        // Each aim and the face it must hit.
        String[][] aims = {
            {lookAt(0.5, 64.0, 0.5), "on 0 63 0 up: FAIL"},          // the floor
            {lookAt(0.5, 66.0, 0.5), "on 0 66 0 down: FAIL"},        // an overhang's underside
            {lookAt(1.5, 65.5, 0.625), "on 1 65 0 south: FAIL"},     // the fence post's side
            {lookAt(-0.9, 66.1, 2.0), "on -1 66 2 north: FAIL"},     // the wall, past a fence post in front
        };
        for (String[] aim : aims) {
            List<String> printed = session.run(aim[0], "use");
            assertTrue(Session.has(printed, aim[1]), aim[1] + "\n" + String.join("\n", printed));
        }
        // Nothing placed, nothing used.
        assertEquals(2, heldCount());
    }

    @Test
    void creativePlacementUsesNoItem() {
        session.run(WALL, STAND, "gamemode creative", "give " + CARABINER, lookAt(0.5, 66.5, 2.0), "use");
        assertTrue(level.m_8055_(FRONT).m_60713_(RockClimb.CARABINER.get()));
        assertEquals(1, heldCount());
    }

    @Test
    void aCarabinerBreaksOffOnlyWhenItsSupportGoes() {
        // Blocks beside and above the carabiner come and go: only the one behind it holds it.
        session.run(WALL, "setblock 0 66 1 " + CARABINER + " north", "setblock 1 66 1 stone", "setblock 1 66 1 air",
                "setblock 0 67 1 stone", "setblock 0 67 1 air");
        assertTrue(level.m_8055_(FRONT).m_60713_(RockClimb.CARABINER.get()), "other neighbours removed");
        session.run("setblock 0 66 2 air");
        assertTrue(level.m_8055_(FRONT).m_60795_());
    }
}
