package com.bellevo.rockclimb;

import static com.bellevo.rockclimb.Session.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.bellevo.rockclimb.ClimbData.Limb;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** One test per job of JOBS.md, each played through the stand-in host's console as a player would. */
class JobsTest {
    /** a stone wall (x -2..2, y 64..70) whose north face is at z 2, and the player facing it */
    static final String WALL = "fill -2 64 2 2 70 2 stone", FACE_WALL = "tp 0.5 64 1.4 0 0";
    /** grip points in reach of a player facing the wall: left is +X */
    static final String LEFT_GRIP = "0.9 65.8 2", RIGHT_GRIP = "0.1 65.8 2", LEFT_FOOT_GRIP = "0.7 64.5 2";
    /**
     * 0.5 further left than LEFT_GRIP, which puts it wider than the shoulders.
     */
    static final String WIDE_LEFT_GRIP = "1.4 65.8 2";
    /** a carabiner on the wall and the aim at it; its anchor is 2.05 at most from the player's chest */
    static final String CARABINER = "setblock 0 64 1 rockclimb:carabiner north", AT_CARABINER = "lookat 0.5 64.5 1.8";
    static final BlockPos CARABINER_POS = new BlockPos(0, 64, 1);
    /** Clip held this long sends the clip; one more tick brings back the confirmation */
    static final int CLIP_HOLD_TICKS = 20;
    /**
     * Line vertices drawn for one grip marker; the frame counts below are multiples of it.
     */
    static final int CROSS_VERTICES = 6;
    static final float ROPE_LENGTH = 2.0f;
    static final double ROPE_SIDEWAYS = 1.25, EPSILON = 1e-3;
    /** how far one tick of gravity moves a body hanging still */
    static final double GRAVITY_STEP = 0.1;
    static final int FALL_TICKS = 30;
    static final int SLEEP_TICKS = 40;
    static final int REST_DELAY_TICKS = 30;
    /** the server syncs at least once a second */
    static final int SYNC_TICKS = 20;
    /** the HUD darkens below this stamina and names a limb tired from this fatigue */
    static final float DARKEN_STAMINA = 35f, TIRED_FATIGUE = 65f;
    /** Space held 10 ticks puts the dyno meter at 0.5, in the perfect band (green #22B14C) */
    static final int PERFECT_CHARGE_TICKS = 10;
    /**
     * The perfect band's colour as it appears in the frame's output.
     */
    static final String PERFECT_BAND = "#CC22B14C";
    /**
     * 0.75 × 0.7 = 0.525 is the good band's starting upward speed, which the perfect launch must
     * beat.
     */
    static final double LAUNCH_SPEED = 0.7, GOOD_POWER = 0.75;
    /** after the launch the shoulders near the hold above */
    static final int RISE_TICKS = 3;
    /** the top of a two-block ledge on the floor */
    static final double LEDGE_TOP = 66.0;
    static final float MIN_ROLL = 0.5f;
    /**
     * Six faces of four vertices each.
     */
    static final int CUBOID_VERTICES = 24;

    private Session s;

    @BeforeEach
    void start() {
        // A new session for each test, so no world or climbing state carries over.
        s = new Session();
    }

    private ServerPlayer sp() {
        return s.host.serverPlayer();
    }

    private LocalPlayer local() {
        return s.host.localPlayer();
    }

    /** Climb mode on; the sync reaches the client at the next tick. */
    private List<String> climb() {
        return s.run("press c", "tick 2");
    }

    /** Aims a limb with a mouse button at a point, lets go and waits for the sync. */
    private List<String> grip(String button, String point) {
        // The limb is sent on release; the first tick lets the aim register while the button is
        // down.
        return s.run("lookat " + point, "down " + button, "tick", "up " + button, "tick 2");
    }

    /** Climbing on the wall with both hands. */
    private void hang() {
        s.run(WALL, FACE_WALL);
        climb();
        grip("lmb", LEFT_GRIP);
        grip("rmb", RIGHT_GRIP);
    }

    /** Holds Clip on the carabiner until the server's confirmation is back, then lets go. */
    private List<String> holdClip(String aim) {
        // 20 ticks send the clip, and one more brings back the confirmation.
        List<String> out = s.run(aim, "down r", "tick " + (CLIP_HOLD_TICKS + 1));
        // Letting go of R lets the next holdClip start a fresh hold.
        s.run("up r", "tick");
        return out;
    }

    private static int lineVertices(List<String> frame) {
        // Reads every digit of each lines entry as one number, so "[render] lines: 12 vertices"
        // counts 12.
        return frame.stream().filter(l -> l.startsWith("[render] lines: "))
                .mapToInt(l -> Integer.parseInt(l.replaceAll("\\D", ""))).sum();
    }

    private static float roll(List<String> frame) {
        // Takes the first camera roll of the frame; a frame without one throws.
        String line = frame.stream().filter(l -> l.startsWith("[camera] roll ")).findFirst().orElseThrow();
        return Float.parseFloat(line.substring("[camera] roll ".length()));
    }

    /** the printed model parts of each player render in a frame */
    private static List<List<String>> renders(List<String> frame) {
        List<List<String>> out = new ArrayList<>();
        for (String l : frame) {
            // Each body-yaw line opens a new player render, and model lines before the first one
            // are dropped.
            if (l.startsWith("[model] body yaw")) out.add(new ArrayList<>());
            if (l.startsWith("[model] ") && !out.isEmpty()) out.get(out.size() - 1).add(l);
        }
        return out;
    }

    private static <V> Set<String> modNames(IForgeRegistry<V> registry) {
        // Keeps only ids in the mod's namespace, so vanilla entries aren't counted.
        return registry.getValues().stream().map(v -> String.valueOf(registry.getKey(v)))
                .filter(n -> n.startsWith(RockClimb.MODID + ":")).collect(Collectors.toSet());
    }

    private static SimpleChannel channel() {
        // The mod's main channel; throws if it isn't registered.
        return NetworkRegistry.channels().stream().filter(c -> c.name().equals(RockClimb.id("main"))).findFirst().orElseThrow();
    }

    private List<ClimbingHoldEntity> holds() {
        return s.host.serverLevel().entityList().stream().filter(e -> e instanceof ClimbingHoldEntity && e.m_6084_())
                .map(e -> (ClimbingHoldEntity) e).toList();
    }

    private static List<Object> attachment(ClimbingHoldEntity h) {
        // The attachment that a reload must keep: support block, facing, slot and blend-in flag.
        return List.of(h.getSupportPos(), h.getFacing(), h.getSlot(), h.isBlendIn());
    }

    private int count(Item item) {
        // Sums the stack counts across the whole inventory.
        return sp().m_150109_().items().stream().filter(i -> i.m_150930_(item)).mapToInt(i -> i.m_41613_()).sum();
    }

    private boolean carabinerAt(BlockPos pos) {
        return s.host.serverLevel().m_8055_(pos).m_60713_(RockClimb.CARABINER.get());
    }

    private PlayerModel<?> playerModel() {
        return ((PlayerRenderer) Minecraft.m_91087_().m_91290_().m_114382_(local())).m_7200_();
    }

    @Test
    void job01_modLoads() {
        String m = RockClimb.MODID + ":";
        assertEquals(Set.of(m + "climbing_hold", m + "carabiner"), modNames(ForgeRegistries.BLOCKS));
        assertEquals(Set.of(m + "climbing_hold", m + "blend_in_hold", m + "carabiner"), modNames(ForgeRegistries.ITEMS));
        assertEquals(Set.of(m + "climb_scrape", m + "panic_breath", m + "carabiner_click"), modNames(ForgeRegistries.SOUND_EVENTS));
        assertEquals(Set.of(m + "climbing_hold"), modNames(ForgeRegistries.ENTITY_TYPES));
        assertEquals(Set.of(m + "tab"), modNames(ForgeRegistry.of(Registries.f_279569_)));
        // Client and server run the same channel: each must take the other's version.
        assertEquals("6", channel().version());
        assertTrue(channel().accepts("6"));
    }

    @Test
    void job02_creativeTab() {
        List<String> out = s.run("creative");
        assertEquals(List.of("> creative",
                "[creative] rockclimb:tab \"Rock Climbing\" icon rockclimb:climbing_hold x1",
                "[creative] 1 rockclimb:carabiner x1",
                "[creative] 2 rockclimb:climbing_hold x1",
                "[creative] 3 rockclimb:blend_in_hold x1"), out);
    }

    @Test
    void job03_keyBindings() {
        KeyMapping[] keys = {ClientEvents.TOGGLE, ClientEvents.CLIP, ClientEvents.CLIMB_CAMERA, ClientEvents.RETRIEVE_CARABINER};
        int[] codes = {GLFW.GLFW_KEY_C, GLFW.GLFW_KEY_R, GLFW.GLFW_KEY_V, GLFW.GLFW_KEY_X};
        String[] names = {"Toggle Climb", "Clip Rope", "Climbing Camera", "Retrieve Carabiner"};
        for (int i = 0; i < keys.length; i++) {
            assertTrue(Minecraft.m_91087_().f_91066_.keyMappings.contains(keys[i]), names[i]);
            assertEquals(codes[i], keys[i].getKeyCode());
            assertEquals("key.rockclimb.category", keys[i].getCategory());
            assertEquals(names[i], Component.m_237115_(keys[i].getName()).getString());
        }
        assertEquals("Rock Climbing", Component.m_237115_("key.rockclimb.category").getString());
    }

    @Test
    void job04_toggleClimbMode() {
        s.run(WALL, FACE_WALL);
        // The server toggles on the first tick, and the client hears of it on the second.
        List<String> on = s.run("press c", "tick 2", "frame");
        assertTrue(has(on, "to server ToggleClimbPacket"));
        assertTrue(ClimbData.climbing(sp()));
        assertTrue(ClientState.climbing);
        assertTrue(has(on, "[hud] text \"CLIMB MODE\""));

        grip("lmb", LEFT_GRIP);
        s.run("press c", "tick 2");
        assertFalse(ClimbData.climbing(sp()));
        assertFalse(ClientState.climbing);
        assertEquals(0, ClimbData.attachedCount(sp()));
        assertNull(ClientState.limbPoint(Limb.LEFT_HAND.ordinal()));

        // The state repeated exhaustion leaves (job 15); the server's once-a-second sync brings it over.
        ClimbData.needsSleep(sp(), true);
        // A full sync interval passes, so the client knows about needsSleep and refuses locally
        // without sending.
        s.run("tick " + SYNC_TICKS);
        List<String> refused = s.run("press c", "tick 2");
        assertTrue(has(refused, "[actionbar] Your limbs are exhausted. Sleep to recover."));
        assertFalse(has(refused, "ToggleClimbPacket"));
        assertFalse(ClimbData.climbing(sp()));
    }

    @Test
    void job05_aimAndPlaceLimb() {
        s.run(WALL, FACE_WALL, "setblock -1 65 2 oak_planks");
        climb();
        s.run("lookat " + LEFT_GRIP, "down lmb", "tick");
        assertNotNull(ClientState.liveAimPoint(Limb.LEFT_HAND.ordinal()));
        // Tier 2 means out of reach, as below; a target in reach must show a lower tier.
        assertNotEquals(2, ClientState.liveAimReachTier);
        List<String> placed = s.run("up lmb", "tick 2");
        assertTrue(has(placed, "to server MoveLimbPacket"));
        assertTrue(has(placed, "[sound] rockclimb:climb_scrape"));
        Vec3 held = ClimbData.limbPoint(sp(), Limb.LEFT_HAND);
        assertNotNull(held);
        assertEquals(held, ClientState.limbPoint(Limb.LEFT_HAND.ordinal()));
        // Looking at the floor: no preview, only the grip's marker.
        assertEquals(CROSS_VERTICES, lineVertices(s.run("look 0 90", "tick", "frame")));

        // Out of reach: the aim shows tier 2 and the release sends nothing.
        s.run("lookat 0.5 68.5 2", "down rmb", "tick");
        assertEquals(2, ClientState.liveAimReachTier);
        assertFalse(has(s.run("up rmb", "tick 2"), "MoveLimbPacket"));
        // Planks aren't in the climbable tag.
        assertFalse(has(grip("rmb", "-0.3 65.8 2"), "MoveLimbPacket"));
        assertFalse(ClimbData.hasLimb(sp(), Limb.RIGHT_HAND));
    }

    @Test
    void job06_idleGripPreview() {
        s.run(WALL, FACE_WALL);
        climb();
        grip("rmb", RIGHT_GRIP);
        // Looking at the floor first gives no preview, only the placed grip's marker.
        int away = lineVertices(s.run("look 0 90", "tick", "frame"));
        assertNull(ClientState.previewPoint);
        // Aiming near the gripped right hand previews that limb and adds one marker.
        List<String> frame = s.run("lookat 0.5 65.2 2", "tick", "frame");
        assertNotNull(ClientState.previewPoint);
        assertEquals(Limb.RIGHT_HAND.ordinal(), ClientState.previewLimb);
        assertEquals(away + CROSS_VERTICES, lineVertices(frame));
    }

    @Test
    void job07_placeCarabiner() {
        s.run(WALL, FACE_WALL, "give rockclimb:carabiner 2");
        BlockPos placed = new BlockPos(1, 64, 1);
        // ": CONSUME" is a use that took an item, which leaves 1 in the stack.
        assertTrue(has(s.run("lookat 1.5 64.5 2", "use"), ": CONSUME"));
        BlockState state = s.host.serverLevel().m_8055_(placed);
        assertTrue(state.m_60713_(RockClimb.CARABINER.get()));
        assertEquals(Direction.NORTH, state.m_61143_(CarabinerBlock.FACING));
        assertEquals(1, sp().m_21205_().m_41613_());

        // the floor; a fence's side isn't sturdy; a fence stands where the carabiner would go
        s.run("setblock -2 64 0 oak_fence", "setblock -1 64 1 oak_fence");
        assertTrue(has(s.run("lookat 0.5 64 0.3", "use"), "on 0 63 0 up: FAIL"));
        assertTrue(has(s.run("lookat -1.375 64.5 0.5", "use"), "on -2 64 0 east: FAIL"));
        assertTrue(has(s.run("lookat -0.9 64.5 2", "use"), "on -1 64 2 north: FAIL"));
        s.run("gamemode creative");
        // In creative the carabiner is placed and the stack stays at 1.
        assertTrue(has(s.run("lookat 0.5 64.5 2", "use"), ": CONSUME"));
        assertEquals(1, sp().m_21205_().m_41613_());

        // Breaking the wall behind it (beside the carabiner's box) breaks it off.
        s.run("gamemode survival");
        // Aimed at x 1.1, beside the carabiner's box, so the click lands on the stone.
        assertTrue(has(s.run("lookat 1.1 64.1 2", "attack"), "[break] minecraft:stone at 1 64 2"));
        assertFalse(carabinerAt(placed));
    }

    @Test
    void job08_placeClimbingHolds() {
        s.run(WALL, FACE_WALL, "give rockclimb:climbing_hold 2");
        // Upper right quarter of the block's face, beside where the hold's box will be.
        String slot3 = "lookat 0.51 64.7 2";
        assertTrue(has(s.run(slot3, "use"), "[sound] minecraft:block.stone.place"));
        assertEquals(List.of(new BlockPos(0, 64, 2), Direction.NORTH, 3, false), attachment(holds().get(0)));
        // The same quarter again fails: a slot takes one hold.
        assertTrue(has(s.run(slot3, "use"), "on 0 64 2 north: FAIL"));
        assertEquals(1, holds().size());

        s.run("give rockclimb:blend_in_hold", "lookat -0.75 64.25 2", "use");
        List<List<Object>> before = holds().stream().map(JobsTest::attachment).toList();
        // Every attachment survives a reload unchanged.
        s.run("reload", "tick");
        assertEquals(before, holds().stream().map(JobsTest::attachment).toList());

        // Hitting the hold drops it as an item.
        assertTrue(has(s.run("lookat 0.75 64.88 1.98", "attack"), "[drop] rockclimb:climbing_hold x1"));
        // The blend-in hold's support goes: the hold drops and goes at its next tick.
        List<String> broken = s.run("fill -1 64 2 -1 64 2 air", "tick");
        assertTrue(has(broken, "[drop] rockclimb:blend_in_hold x1"));
        assertEquals(0, holds().size());
    }

    @Test
    void job09_clipRope() {
        // After half the hold time, progress is 0.5 and the R prompt shows.
        s.run(WALL, FACE_WALL, CARABINER, AT_CARABINER, "down r", "tick " + CLIP_HOLD_TICKS / 2);
        assertEquals(0.5f, ClientState.clipProgress);
        assertTrue(has(s.run("frame"), "[hud] text \"R\""));
        List<String> clipped = s.run("tick " + (CLIP_HOLD_TICKS / 2 + 1), "frame");
        assertTrue(ClimbData.ropeAttached(sp()));
        assertEquals(CARABINER_POS, ClimbData.ropeAnchor(sp()));
        assertEquals(ROPE_LENGTH, ClimbData.ropeLength(sp()));
        assertTrue(has(clipped, "[sound] rockclimb:carabiner_click"));
        assertTrue(lineVertices(clipped) > 0);
        assertTrue(has(clipped, "\"ROPE CLIPPED\""));
        assertTrue(has(clipped, "\"ROPE SECURED\""));
        // let go, so the client's hold of Clip ends in this world
        s.run("up r", "tick");
    }

    @Test
    void job10_leadReclipHigher() {
        BlockPos higher = new BlockPos(0, 66, 1);
        // Stone at x -1, y 64..65 makes a ledge whose top at 66 is above the first carabiner.
        s.run(WALL, FACE_WALL, CARABINER, "setblock 0 66 1 rockclimb:carabiner north", "fill -1 64 1 -1 65 1 stone");
        holdClip(AT_CARABINER);
        climb();
        // On the ledge beside the wall the feet are above the clipped carabiner's top.
        s.run("tp -0.5 66 1.4");
        holdClip("lookat 0.5 66.5 1.8");
        assertEquals(higher, ClimbData.ropeAnchor(sp()));
        // The rope's drawn path keeps both carabiners, the lower one first.
        assertEquals(List.of(CARABINER_POS, higher), ClientState.ropeVisualAnchors());
    }

    @Test
    void job11_unclip() {
        s.run(WALL, FACE_WALL, CARABINER);
        holdClip(AT_CARABINER);
        // Clipping the carabiner the rope is already on unclips it.
        List<String> out = holdClip(AT_CARABINER);
        assertFalse(ClimbData.ropeAttached(sp()));
        assertFalse(ClientState.ropeAttached);
        assertTrue(ClientState.ropeVisualAnchors().isEmpty());
        assertTrue(has(out, "[sound] rockclimb:carabiner_click"));
    }

    @Test
    void job12_ropeTether() {
        s.run(WALL, FACE_WALL, CARABINER);
        holdClip(AT_CARABINER);
        Vec3 anchor = ClimbingLogic.anchorPoint(s.host.serverLevel(), CARABINER_POS);
        for (String side : List.of("tp 3.5 64 1.4", "tp -2.5 64 1.4")) {
            s.run(side, "tick");
            Vec3 offset = ClimbingLogic.bodyPoint(sp()).m_82546_(anchor);
            assertTrue(Math.abs(offset.f_82479_) <= ROPE_SIDEWAYS + EPSILON, side);
            assertTrue(offset.m_82553_() <= ROPE_LENGTH + EPSILON, side);
            assertFalse(ClimbData.ropeTaut(sp()));
        }
        // Leading (climbing above the carabiner) the tether is off: a fall lands without damage.
        climb();
        float health = sp().m_21223_();
        // A six-block drop from 70 to the floor would hurt without the rope's tether taking no
        // part; here it must land without damage.
        assertFalse(has(s.run("tp 0.5 70 1.4", "tick " + FALL_TICKS), "[damage]"));
        assertTrue(sp().m_20096_());
        assertEquals(health, sp().m_21223_());

        // The floor goes: the rope catches the fall and holds the body at its length (give or
        // take a tick of gravity) while it hangs.
        s.run(FACE_WALL, "fill -1 63 0 1 63 1 air", "tick " + FALL_TICKS);
        double farthest = 0;
        for (int i = 0; i < FALL_TICKS; i++) {
            s.run("tick");
            farthest = Math.max(farthest, ClimbingLogic.bodyPoint(sp()).m_82554_(anchor));
        }
        assertTrue(ClimbData.ropeTaut(sp()));
        assertEquals(ROPE_LENGTH, farthest, GRAVITY_STEP, "farthest the body hung from the anchor");
    }

    @Test
    void job13_retrieveCarabiner() {
        BlockPos other = new BlockPos(1, 64, 1);
        s.run(WALL, FACE_WALL, CARABINER, "setblock 1 64 1 rockclimb:carabiner north");
        holdClip(AT_CARABINER);
        // The carabiner the rope hangs from stays.
        s.run("press x", "tick 2");
        assertTrue(carabinerAt(CARABINER_POS));
        s.run("lookat 1.5 64.5 1.8", "tick", "press x", "tick 2");
        assertFalse(carabinerAt(other));
        assertEquals(1, count(RockClimb.CARABINER_ITEM.get()));
    }

    @Test
    void job14_staminaAndFatigue() {
        // Two hands hanging drain stamina and tire both hands past those marks.
        final int hangTicks = 900;
        hang();
        List<String> hanging = s.run("tick " + hangTicks);
        assertTrue(ClimbData.stamina(sp()) < DARKEN_STAMINA);
        assertTrue(ClientState.fatigue[Limb.LEFT_HAND.ordinal()] >= TIRED_FATIGUE);
        assertTrue(has(hanging, "[sound] rockclimb:panic_breath"));
        List<String> frame = s.run("frame");
        assertTrue(has(frame, "[hud] text \"LEFT HAND tired\""));
        // the darkening: a black fill over the whole screen
        assertTrue(frame.stream().anyMatch(l -> l.matches("\\[hud] fill 0,0 \\d+,\\d+ #[0-9A-F]{2}000000")));

        // A foot added: a still three-point stance rests.
        s.run("down shift");
        grip("lmb", LEFT_FOOT_GRIP);
        s.run("up shift");
        // A still stance rests once 30 ticks passed without a move.
        s.run("tick " + REST_DELAY_TICKS);
        float tired = ClimbData.stamina(sp());
        // A third of the delay after resting began, stamina is already rising.
        List<String> rest = s.run("tick " + REST_DELAY_TICKS / 3, "frame");
        assertTrue(ClimbData.stamina(sp()) > tired);
        assertTrue(has(rest, "[hud] text \"MICRO-REST\""));
        assertTrue(has(rest, "[hud] text \"Stance: BALANCED\""));
    }

    @Test
    void job15_exhaustionAndSleep() {
        final int exhaustionsForSleep = 3, maxHangTicks = 2000, recoverTicks = 60;
        s.run(WALL, FACE_WALL);
        for (int i = 0; i < exhaustionsForSleep; i++) {
            climb();
            grip("lmb", LEFT_GRIP);
            grip("rmb", RIGHT_GRIP);
            // Ticks in steps of 50 until the grips give out, for at most 2000 ticks.
            for (int t = 0; t < maxHangTicks && ClimbData.climbing(sp()); t += 50) s.run("tick 50");
            assertFalse(ClimbData.climbing(sp()));
            assertEquals(0, ClimbData.attachedCount(sp()));
            assertFalse(sp().m_20068_());
            // Stamina comes back over 20 off the wall, so the next drop counts again.
            s.run("tick " + recoverTicks);
        }
        assertTrue(ClimbData.needsSleep(sp()));
        assertTrue(has(s.run("frame"), "\"LIMBS EXHAUSTED - SLEEP TO RECOVER\""));
        climb();
        // needsSleep refuses climb mode.
        assertFalse(ClimbData.climbing(sp()));

        s.run("sleep", "tick " + SLEEP_TICKS, "wake", "tick");
        assertFalse(ClimbData.needsSleep(sp()));
        assertEquals(0, ClimbData.exhaustions(sp()));
        assertTrue(ClimbData.stamina(sp()) >= 100f);
    }

    @Test
    void job16_dyno() {
        hang();
        // a hold two blocks above the grips, to catch
        s.run("give rockclimb:climbing_hold", "lookat 0.25 67.75 2", "use");
        ClimbingHoldEntity jug = holds().get(0);
        // W is held through the charge so the launch goes up; after 10 ticks the meter is at 0.5.
        List<String> meter = s.run("down w", "down space", "tick " + PERFECT_CHARGE_TICKS, "frame");
        assertTrue(ClimbData.dynoCharging(sp()));
        assertTrue(has(meter, PERFECT_BAND));
        s.run("up space", "tick");
        Vec3 launch = sp().m_20184_();
        // Even after a tick of gravity the perfect band's launch beats the good band's start speed.
        assertTrue(launch.f_82480_ > GOOD_POWER * LAUNCH_SPEED, "launch " + launch.f_82480_);
        // With no A or D held, the launch has no X component along the wall.
        assertEquals(0, launch.f_82479_, EPSILON);
        assertTrue(ClimbData.dynoCatchWindow(sp()));
        assertEquals(0, ClimbData.attachedCount(sp()));

        Vec3 c = jug.getContactPoint();
        s.run("up w", "tick " + RISE_TICKS, "lookat " + c.f_82479_ + " " + c.f_82480_ + " " + c.f_82481_);
        // Both buttons pressed inside the window catch with both hands.
        s.run("down lmb", "down rmb", "tick");
        assertEquals(c, ClimbData.limbPoint(sp(), Limb.LEFT_HAND));
        assertEquals(c, ClimbData.limbPoint(sp(), Limb.RIGHT_HAND));
        assertFalse(ClimbData.dynoCatchWindow(sp()));
        s.run("up lmb", "up rmb", "tick 2");
        assertTrue(ClimbData.dynoCooldown(sp()) > 0);
        // During the cooldown the client doesn't even send the start.
        assertFalse(has(s.run("down space", "tick 2", "up space", "tick"), "DynoStartPacket"));
    }

    @Test
    void job17_mantle() {
        // a ledge two blocks high with air on top
        s.run("fill -2 64 2 2 65 2 stone", FACE_WALL);
        climb();
        grip("lmb", LEFT_GRIP);
        grip("rmb", RIGHT_GRIP);
        List<String> offer = s.run("look 0 0", "tick", "frame");
        assertTrue(has(offer, "[hud] text \"Shift + Space to Mantle\""));
        // two grip markers, the preview on the wall and the edge hint
        assertEquals(4 * CROSS_VERTICES, lineVertices(offer));

        // Shift + Space mantles: off the wall, with the feet on the ledge's top and past its face
        // at z 2.
        s.run("down shift", "down space", "tick 2", "camera third");
        assertFalse(ClimbData.climbing(sp()));
        assertEquals(LEDGE_TOP, sp().m_20186_(), EPSILON);
        assertTrue(sp().m_20189_() > 2);
        assertTrue(ClientState.mantling);
        // The arms pull up toward the edge.
        List<String> pull = s.run("frame");
        assertFalse(has(pull, "[model] leftArm visible rot(0.00,0.00,0.00)"), "mantling arm: " + String.join("\n", renders(pull).get(0)));
        s.run("up shift", "up space", "tick");
    }

    @Test
    void job18_allBlocksCommand() {
        s.run("fill -2 64 2 2 70 2 oak_planks", FACE_WALL);
        climb();
        assertFalse(has(grip("lmb", LEFT_GRIP), "MoveLimbPacket"));
        assertTrue(has(s.run("/rockclimb allblocks on", "tick"), "[chat] RockClimb all-blocks mode: ON"));
        assertTrue(ClimbData.allBlocksClimbable(sp()));
        assertTrue(ClientState.allBlocksClimbable);
        grip("lmb", LEFT_GRIP);
        assertTrue(ClimbData.hasLimb(sp(), Limb.LEFT_HAND));
        assertNotNull(ClientState.limbPoint(Limb.LEFT_HAND.ordinal()));

        assertTrue(has(s.run("/rockclimb allblocks off", "tick"), "[chat] RockClimb all-blocks mode: OFF"));
        assertFalse(ClientState.allBlocksClimbable);
        // With no argument, the command flips the mode.
        assertTrue(has(s.run("/rockclimb allblocks", "tick"), "[chat] RockClimb all-blocks mode: ON"));
        assertTrue(ClientState.allBlocksClimbable);
    }

    @Test
    void job19_climbingRestrictions() {
        BlockPos carabiner = new BlockPos(1, 64, 1), stone = new BlockPos(0, 65, 2);
        s.run(WALL, FACE_WALL, "setblock 1 64 1 rockclimb:carabiner north");
        // A carabiner can't be left-clicked even off the wall.
        assertTrue(has(s.run("lookat 1.5 64.5 1.8", "attack"), "cancelled by LeftClickBlock"));
        assertTrue(carabinerAt(carabiner));

        // The server climbs from this tick; the client hears of it at the next, so the server's own
        // checks meet the clicks.
        s.run("press c", "tick");
        assertTrue(has(s.run("lookat 0.5 65.5 2", "attack"), "minecraft:stone at 0 65 2 cancelled by LeftClickBlock"));
        assertTrue(has(s.run("use"), "cancelled by RightClickBlock"));
        // Placing a carabiner is still allowed while climbing.
        assertTrue(has(s.run("give rockclimb:carabiner", "lookat -0.5 64.5 2", "use"), ": CONSUME"));
        // Synced: the client cancels the clicks itself.
        s.run("tick");
        assertTrue(has(s.run("lookat 0.5 65.5 2", "attack"), "cancelled by InteractionKeyMappingTriggered"));
        assertTrue(has(s.run("use"), "cancelled by InteractionKeyMappingTriggered"));
        assertFalse(s.host.serverLevel().m_8055_(stone).m_60795_());
    }

    @Test
    void job20_dataKeptOnRespawn() {
        s.run(WALL, FACE_WALL);
        climb();
        grip("lmb", LEFT_GRIP);
        s.run("/rockclimb allblocks on");
        ServerPlayer old = sp();
        // The mod's data under ClimbData.ROOT, compared as text before and after the respawn.
        String data = old.getPersistentData().m_128423_(ClimbData.ROOT).toString();
        s.run("respawn");
        assertNotSame(old, sp());
        assertEquals(data, sp().getPersistentData().m_128423_(ClimbData.ROOT).toString());
        assertTrue(ClimbData.allBlocksClimbable(sp()));
    }

    @Test
    void job21_climbingCamera() {
        // A post at the player's left side keeps the body from centring under grips further left.
        s.run(WALL, FACE_WALL, "setblock 1 64 1 stone");
        climb();
        grip("lmb", WIDE_LEFT_GRIP);
        grip("rmb", LEFT_GRIP);
        // After the rest delay the body has settled into its lean.
        float leaning = roll(s.run("tick " + REST_DELAY_TICKS, "frame"));
        assertTrue(Math.abs(leaning) > MIN_ROLL, "roll " + leaning);
        // V turns the roll off, and pressing it again brings back the same lean.
        assertEquals(0f, roll(s.run("press v", "tick", "frame")));
        assertEquals(leaning, roll(s.run("press v", "tick", "frame")), EPSILON);
    }

    @Test
    void job22_climbingBodyPose() {
        s.run(WALL, FACE_WALL);
        climb();
        // grips wider than the shoulders stretch the arms
        grip("lmb", WIDE_LEFT_GRIP);
        grip("rmb", "-0.4 65.8 2");
        // looking away from the wall (which faces yaw 0)
        final float lookYaw = 40f;
        List<String> body = renders(s.run("look " + lookYaw + " 0", "camera third", "frame")).get(0);
        assertNotNull(PlayerAnimatorController.getClimbingAnimation(local()));
        // The body keeps facing the wall at yaw 0 although the look is at 40.
        assertEquals("[model] body yaw 0.0", body.get(0));
        String arm = body.stream().filter(l -> l.startsWith("[model] leftArm ")).findFirst().orElseThrow();
        assertFalse(arm.contains("rot(0.00,0.00,0.00)"), arm);
        assertFalse(arm.contains("scale(1.00,1.00,1.00)"), arm);
        // restored after the render
        assertEquals(lookYaw, local().m_146908_());
        assertEquals(lookYaw, local().f_20883_);
        assertEquals(0f, playerModel().f_102812_.f_104203_);
        assertEquals(1f, playerModel().f_102812_.f_233554_);
    }

    @Test
    void job23_firstPersonLegsAndHead() {
        hang();
        // PlayerAnimator's pass of the whole model from the eye, then the legs-only pass
        List<List<String>> passes = renders(s.run("camera first", "frame"));
        assertEquals(2, passes.size());
        for (List<String> pass : passes) {
            assertTrue(has(pass, "[model] head hidden"));
            assertTrue(has(pass, "[model] hat hidden"));
        }
        List<String> legs = passes.get(1);
        for (String part : List.of("leftLeg", "rightLeg", "leftPants", "rightPants")) assertTrue(has(legs, part + " visible"), part);
        for (String part : List.of("body", "jacket", "leftArm", "rightArm")) assertTrue(has(legs, part + " hidden"), part);
        // shown again after
        assertTrue(playerModel().f_102808_.f_104207_, "head shown after the frame");
        assertTrue(playerModel().f_102809_.f_104207_, "hat shown after the frame");
        assertEquals(1f, playerModel().f_102808_.f_233553_, "head scale after the frame");
    }

    @Test
    void job24_holdRendering() {
        s.run(WALL, FACE_WALL, "give rockclimb:climbing_hold", "lookat 0.51 64.7 2", "use",
                "give rockclimb:blend_in_hold", "lookat -0.75 64.25 2", "use", "tick");
        List<String> frame = s.run("frame");
        // the hold block's model: its one box
        assertTrue(frame.contains("[render] solid: 24 vertices"));
        // the blend-in hold: cuboids drawn with the support's sprite from the block atlas
        String blend = frame.stream().filter(l -> l.startsWith("[render] entity_cutout(minecraft:textures/atlas/blocks.png): "))
                .findFirst().orElseThrow();
        int vertices = Integer.parseInt(blend.replaceAll(".*: (\\d+) vertices", "$1"));
        // The vertex count must be a whole number of cuboids.
        assertTrue(vertices > 0 && vertices % CUBOID_VERTICES == 0, blend);
    }

    @Test
    void job25_networkProtocol() {
        // Only protocol 6 is accepted; 5 is refused.
        assertFalse(channel().accepts("5"));
        final int exhaustions = 2;
        final float stamina = 42f;
        ClimbData.exhaustions(sp(), exhaustions);
        ClimbData.stamina(sp(), stamina);
        // The explicit sync arrives on the next tick.
        Network.sync(sp());
        List<String> out = s.run("tick");
        assertTrue(has(out, "[net] to client SyncStatePacket"));
        assertFalse(has(out, "[error]"));
        assertEquals(exhaustions, ClientState.exhaustions);
        assertEquals(stamina, ClientState.stamina);
    }
}
