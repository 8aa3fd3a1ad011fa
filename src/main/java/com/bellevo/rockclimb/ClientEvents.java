/*
 * Client-side input, physics and HUD for the climbing mod. On the mod bus it registers four key
 * mappings and the climbing-hold renderer. On the Forge bus a per-tick controller reads keys and
 * mouse buttons, writes the shared static ClientState and sends Network packets, while onClick
 * suppresses vanilla attack and use during a climb. Each tick runs in a fixed order: a pending
 * carabiner sound, toggle keys, then carabiner lookup, rope clipping and the local rope limit, and
 * finally exactly one of the mantle, dyno, dyno-catch or limb-aim branches. The overlay handler
 * reads the values that tick wrote to draw the stamina, rest, clip and dyno displays.
 */
package com.bellevo.rockclimb;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * Mod-bus subscriber loaded only on the client; its handlers run once during setup, not every
 * tick.
 */
@Mod.EventBusSubscriber(modid = "rockclimb", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEvents {

    /**
     * These stay null until registerKeys runs, and the tick handler below reads them without a
     * null check, so registration has to happen before the first client tick.
     */
    public static KeyMapping TOGGLE;
    public static KeyMapping CLIP;
    public static KeyMapping CLIMB_CAMERA;
    public static KeyMapping RETRIEVE_CARABINER;

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // "key.rockclimb.category" is the translation key for the category name shown in Controls.
        TOGGLE = new KeyMapping("key.rockclimb.toggle_climb", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_C, "key.rockclimb.category");
        // Default bindings are C to toggle climbing (previous line), R to clip rope, V for the
        // climbing camera and X to retrieve a carabiner; all four share one Controls category.
        CLIP   = new KeyMapping("key.rockclimb.clip_rope",    InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, "key.rockclimb.category");
        CLIMB_CAMERA = new KeyMapping("key.rockclimb.climbing_camera", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, "key.rockclimb.category");
        RETRIEVE_CARABINER = new KeyMapping("key.rockclimb.retrieve_carabiner", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_X, "key.rockclimb.category");
        // A mapping that is built but not passed to the event is never polled, so each of the four
        // must be registered here.
        event.register(TOGGLE);
        event.register(CLIP);
        event.register(CLIMB_CAMERA);
        event.register(RETRIEVE_CARABINER);
    }

    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Binds the climbing-hold entity type to its renderer, so the holds placed in the world
        // can be drawn.
        event.registerEntityRenderer(RockClimb.CLIMBING_HOLD_ENTITY.get(), ClimbingHoldEntityRenderer::new);
    }

    /**
     * Forge-bus half of the client code, handling per-tick, click and overlay events; all of its
     * state is static, so it tracks just the one local player.
     */
    @Mod.EventBusSubscriber(modid = "rockclimb", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ForgeClient {

        /**
         * Number of consecutive ticks R must be held before a clip packet is sent; the progress
         * ring shows clipTicks / 20, so 5 ticks held reads 0.25.
         */
        private static final int CLIP_HOLD_TICKS = 20;
        /**
         * Stamina level below which panic breathing and screen darkening start; both scale with
         * danger = 1 - stamina / 35.
         */
        private static final float DARKEN_START_STAMINA = 35f;

        /**
         * clipTarget is the carabiner the current R hold counts toward, so switching targets
         * restarts the count, and clippedThisHold limits each hold to one ClipRopePacket.
         */
        private static int     clipTicks      = 0;
        private static boolean clippedThisHold = false;
        private static BlockPos clipTarget     = null;
        /**
         * Ordinal of the last limb committed by a mouse release; updatePreview shows where that
         * limb would grab next.
         */
        private static int  lastTargetLimb = 0;

        /**
         * Ticks left until the next panic breath may play.
         */
        private static int breathCooldown = 0;

        private static boolean lastRopeAttached = false;

        /**
         * Aim state lasts from the press of a mouse button until its release: aimUsingRightMouse
         * records which button started it, so only that button's release commits the move.
         */
        private static boolean limbAiming = false;
        private static ClimbData.Limb aimLimb = ClimbData.Limb.RIGHT_HAND;
        private static boolean aimUsingRightMouse = false;
        /**
         * aimPoint is the point shown on screen, clamped to the limb's reach, while aimCommitPoint
         * is the unclamped grab point that gets sent on release.
         */
        private static Vec3 aimPoint = null;
        private static Vec3 aimCommitPoint = null;
        private static Direction aimNormal = Direction.NORTH;
        private static BlockPos aimBlock = null;

        /**
         * dynoLocalCharging lets this client track its own charge before the server's
         * ClientState.dynoCharging flag catches up; dynoCatchSent allows one catch per press of
         * both buttons.
         */
        private static boolean dynoLocalCharging = false;
        private static int dynoChargeTicks = 0;
        private static boolean dynoCatchSent = false;
        /**
         * Value of the Shift + Space combo on the previous tick, used so a mantle fires only on
         * the tick the combo goes down.
         */
        private static boolean mantleComboWasDown = false;

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // ClientTickEvent fires in both phases, so without this check all the logic below
            // would run twice per tick.
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();
            // With no local player there is no world to climb in yet.
            if (mc.f_91074_ == null) return;

            // The flag is cleared before playing, so the click sounds once per request, at the
            // player's position raised 0.45 blocks.
            if (ClientState.carabinerClickPending && mc.f_91073_ != null) {
                ClientState.carabinerClickPending = false;
                mc.f_91073_.m_7785_(mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_() + 0.45, mc.f_91074_.m_20189_(),
                    RockClimb.CARABINER_CLICK.get(), SoundSource.PLAYERS, 1.0f, 1.0f, false);
            }

            // Drains every queued press of the toggle key. The requested state is sent to the
            // server and ClientState.climbing is not changed here; only the preview is cleared at
            // once when asking to stop.
            while (TOGGLE.m_90859_()) {
                if (ClientState.needsSleep) {
                    mc.f_91074_.m_5661_(Component.m_237113_("Your limbs are exhausted. Sleep to recover."), true);
                    continue;
                }
                boolean next = !ClientState.climbing;
                Network.send(new Network.ToggleClimbPacket(next));
                if (!next) {
                    ClientState.previewPoint = null;
                    ClientState.previewLimb = -1;
                }
            }

            // Purely local view setting with no packet; the not-climbing branch below forces it
            // back on.
            while (CLIMB_CAMERA.m_90859_()) {
                ClientState.climbingCameraEnabled = !ClientState.climbingCameraEnabled;
            }

            // Retrieval is requested only for a carabiner that updateNearestCarabiner has marked
            // as within reach, and never while exhausted.
            while (RETRIEVE_CARABINER.m_90859_()) {
                BlockPos target = ClientState.nearestCarabiner;
                if (ClientState.nearCarabiner && target != null && !ClientState.needsSleep) {
                    Network.send(new Network.RetrieveCarabinerPacket(target.m_7949_()));
                }
            }

            // updateNearestCarabiner must run before updateRopeClipInput, because the clip logic
            // reads the nearestCarabiner value it writes on this same tick.
            ClientState.tickMantleAnimation();
            updateNearestCarabiner(mc.f_91074_);
            updateRopeClipInput(mc.f_91074_);
            enforceLocalRopeConstraint(mc.f_91074_);

            if (ClientState.climbing) {
                // The animation is set up as the local player's renderer animation and advanced
                // with the frame's partial tick.
                ClimbingPlayerAnimation climbingAnimation = PlayerAnimatorController.getClimbingAnimation(mc.f_91074_);
                if (climbingAnimation != null) {
                    ClimbAnimationRenderer.ClimbAnimationRendererHolder.setLocal(climbingAnimation);
                    climbingAnimation.setupAnim(mc.m_91296_());
                }
                updateMantleAvailability(mc.f_91074_);
                // Shift and Space both held. Only the rising edge sends the MantlePacket, so a
                // held combo mantles once, not every tick.
                boolean mantleCombo = mc.f_91066_.f_92090_.m_90857_() && mc.f_91066_.f_92089_.m_90857_();
                boolean mantleConsumed = false;
                if (ClientState.mantleAvailable && mantleCombo && !mantleComboWasDown) {
                    Network.send(new Network.MantlePacket());
                    mantleConsumed = true;
                }
                mantleComboWasDown = mantleCombo;

                // Branch priority: mantle combo, then dyno charge or release, then the catch
                // window, and otherwise normal limb aiming. Because of this order, holding Shift +
                // Space next to a mantle edge never starts a dyno charge. Breathing runs in every
                // branch, but only the last one ticks animations and updates the aim and the
                // preview.
                if (mantleConsumed || (ClientState.mantleAvailable && mantleCombo)) {
                    updateBreathing(mc.f_91074_);
                } else if (updateDynoControl(mc.f_91074_)) {
                    updateBreathing(mc.f_91074_);
                } else if (ClientState.dynoCatchWindow) {
                    updateDynoCatch(mc.f_91074_);
                    updateBreathing(mc.f_91074_);
                } else {
                    ClientState.tickAnimations();

                    updateLiveLimbAim(mc.f_91074_);
                    updatePreview(mc.f_91074_);
                    updateBreathing(mc.f_91074_);
                }
            } else {
                // Off the wall, all aim, dyno and mantle state is reset so the next climb starts
                // fresh, and the climbing camera is forced back on.
                limbAiming = false;
                ClientState.climbingCameraEnabled = true;
                aimLimb = ClimbData.Limb.RIGHT_HAND;
                aimUsingRightMouse = false;
                aimPoint = null;
                aimCommitPoint = null;
                aimBlock = null;
                ClientState.liveAimReachTier = 0;
                ClientState.liveAimReachRatio = 0.0f;
                ClientState.clearLiveAim();
                dynoLocalCharging = false;
                dynoChargeTicks = 0;
                dynoCatchSent = false;
                ClientState.dynoProgress = 0.0f;
                ClientState.mantleAvailable = false;
                ClientState.mantleEdgeHint = null;
                // Keep mantleComboWasDown latched while Shift + Space stay held, so the next
                // climb doesn't fire a mantle on the same physical hold.
                if (!(mc.f_91066_.f_92090_.m_90857_() && mc.f_91066_.f_92089_.m_90857_())) {
                    mantleComboWasDown = false;
                }
                // The breathing cooldown keeps counting down off the wall, even though
                // updateBreathing only runs during a climb.
                if (breathCooldown > 0) {
                    breathCooldown--;
                }
                ClientState.previewPoint = null;
                ClientState.previewLimb = -1;
                // With no carabiner in reach and R up, the ring is parked at full when roped and
                // at empty otherwise.
                if (!ClientState.nearCarabiner && !CLIP.m_90857_()) {
                    ClientState.clipProgress = ClientState.ropeAttached ? 1.0f : 0.0f;
                }
            }
            lastRopeAttached = ClientState.ropeAttached;
        }

        /**
         * Returns true when the dyno owns this tick's input, either charging or released on this
         * tick, which skips the aim branches; it returns false when no charge is running. A charge
         * starts only with Space held, no charge already running here or on the server, the
         * cooldown over, no exhaustion, at least two placed limbs and stamina of at least 10, and
         * then DynoStartPacket is sent once.
         */
        private static boolean updateDynoControl(LocalPlayer player) {
            Minecraft mc = Minecraft.m_91087_();
            boolean spaceHeld = mc.f_91066_.f_92089_.m_90857_();
            if (!dynoLocalCharging && !ClientState.dynoCharging && spaceHeld
                    && ClientState.dynoCooldownTicks <= 0 && !ClientState.needsSleep
                    && countClientContacts() >= 2 && ClientState.stamina >= 10.0f) {
                dynoLocalCharging = true;
                dynoChargeTicks = 0;
                ClientState.dynoProgress = 0.0f;
                dynoCatchSent = false;
                ClientState.liveAimReachTier = 0;
                ClientState.liveAimReachRatio = 0.0f;
                ClientState.clearLiveAim();
                Network.send(new Network.DynoStartPacket());
            }
            if (!dynoLocalCharging) return false;
            if (spaceHeld) {
                // The charge counter stops at 120 ticks, where dynoMeterProgress(120) returns 0,
                // so a charge held that long freezes the meter at its left end.
                dynoChargeTicks = Math.min(dynoChargeTicks + 1, 120);
                ClientState.dynoProgress = dynoMeterProgress(dynoChargeTicks);
                ClientState.clearLiveAim();
                ClientState.previewPoint = null;
                ClientState.previewLimb = -1;
                return true;
            }
            // Space released — fire, sending the held movement keys along with the charge.
            boolean w = mc.f_91066_.f_92085_.m_90857_();
            boolean s = mc.f_91066_.f_92087_.m_90857_();
            boolean a = mc.f_91066_.f_92086_.m_90857_();
            boolean d = mc.f_91066_.f_92088_.m_90857_();
            Network.send(new Network.DynoReleasePacket(ClientState.dynoProgress, w, s, a, d));
            // Resetting here means the next tick returns false unless a new charge starts, so
            // control goes back to the other branches.
            dynoLocalCharging = false;
            dynoChargeTicks = 0;
            ClientState.dynoProgress = 0.0f;
            ClientState.clearLiveAim();
            ClientState.previewPoint = null;
            ClientState.previewLimb = -1;
            return true;
        }

        /**
         * Triangle wave with a period of 40 ticks: it rises from 0 to 1 over 20 ticks and then
         * falls back. For example, 10 ticks gives 0.5, 20 gives 1.0, 30 gives 0.5 and 40 gives 0.
         * floorMod keeps t in 0..39 even for negative input.
         */
        private static float dynoMeterProgress(int ticks) {
            int cycle = 40;
            int t = Math.floorMod(ticks, cycle);
            return t <= cycle / 2 ? t / (float) (cycle / 2) : (cycle - t) / (float) (cycle / 2);
        }

        /**
         * Counts the limb slots 0..3 that hold a placed point; used as the two-contact requirement
         * for starting a dyno.
         */
        private static int countClientContacts() {
            int count = 0;
            for (int i = 0; i < 4; i++) {
                if (ClientState.limbPoint(i) != null) count++;
            }
            return count;
        }

        /**
         * A catch needs attack and use both held while the crosshair is on a live climbing hold.
         * Releasing either button re-arms dynoCatchSent, so a missed attempt can be retried with a
         * fresh press.
         */
        private static void updateDynoCatch(LocalPlayer player) {
            Minecraft mc = Minecraft.m_91087_();
            boolean both = mc.f_91066_.f_92096_.m_90857_() && mc.f_91066_.f_92095_.m_90857_();
            if (!both) {
                dynoCatchSent = false;
                return;
            }
            if (dynoCatchSent) return;
            HitResult picked = mc.f_91077_;
            if (picked instanceof EntityHitResult entityHit
                    && entityHit.m_82443_() instanceof ClimbingHoldEntity hold && hold.m_6084_()) {
                dynoCatchSent = true;
                Network.send(new Network.DynoCatchPacket(hold.getSupportPos().m_7949_(), hold.getContactPoint(), hold.getFacing()));
            }
        }

        /**
         * Drives the limb a mouse press selects. Holding a carabiner, climbing hold or blend-in
         * hold in either hand disables aiming, so those clicks are left for placing. The first
         * pressed tick picks the button and limb, each held tick re-targets, and the release
         * commits the move only if the grab point is within reach and on a climbable surface.
         */
        private static void updateLiveLimbAim(LocalPlayer player) {
            boolean usingPlacementItem = player.m_21205_().m_150930_(RockClimb.CARABINER_ITEM.get())
                    || player.m_21206_().m_150930_(RockClimb.CARABINER_ITEM.get())
                    || player.m_21205_().m_150930_(RockClimb.CLIMBING_HOLD_ITEM.get())
                    || player.m_21206_().m_150930_(RockClimb.CLIMBING_HOLD_ITEM.get())
                    || player.m_21205_().m_150930_(RockClimb.BLEND_IN_HOLD_ITEM.get())
                    || player.m_21206_().m_150930_(RockClimb.BLEND_IN_HOLD_ITEM.get());
            boolean leftHeld = !usingPlacementItem && Minecraft.m_91087_().f_91066_.f_92096_.m_90857_();
            boolean rightHeld = !usingPlacementItem && Minecraft.m_91087_().f_91066_.f_92095_.m_90857_();

            if (!limbAiming) {
                if (!leftHeld && !rightHeld) {
                    ClientState.clearLiveAim();
                    return;
                }
                limbAiming = true;
                // If both buttons go down on the same tick, the right button wins.
                aimUsingRightMouse = rightHeld;
                aimLimb = chooseAimLimb(player, rightHeld);
                aimPoint = null;
                aimCommitPoint = null;
                aimBlock = null;
                aimNormal = Direction.NORTH;
                ClientState.liveAimReachTier = 0;
                ClientState.liveAimReachRatio = 0.0f;
            }

            // Only the button that started the aim counts, so releasing it commits even if the
            // other button is still down.
            boolean held = aimUsingRightMouse ? rightHeld : leftHeld;
            if (held) {
                updateAimTarget(player);
                return;
            }

            limbAiming = false;
            if (aimCommitPoint != null && aimBlock != null) {
                // Commit the move only if the target is within the limb's reach and on a
                // climbable surface; otherwise the release does nothing.
                Vec3 joint = ClimbingLogic.limbJointWorld(player, aimLimb);
                double maxReach = ClimbingLogic.maxReach(player, aimLimb);
                if (joint.m_82554_(aimCommitPoint) <= maxReach && ClimbingLogic.isClimbSurface(player, aimBlock)) {
                    int ordinal = aimLimb.ordinal();
                    lastTargetLimb = ordinal;
                    ClientState.beginLimbMove(ordinal, aimCommitPoint);
                    Network.send(new Network.MoveLimbPacket(ordinal, aimBlock, aimCommitPoint, aimNormal));
                    // Pitch varies randomly between 0.98 and 1.04 so repeated scrapes don't sound
                    // identical.
                    player.m_5496_(RockClimb.CLIMB_SCRAPE.get(), 0.30f, 0.98f + player.m_217043_().m_188501_() * 0.06f);
                }
            }
            // Cleared after every release, committed or not, so a stale point can never be sent
            // later.
            aimPoint = null;
            aimCommitPoint = null;
            aimBlock = null;
            ClientState.liveAimReachTier = 0;
            ClientState.liveAimReachRatio = 0.0f;
            ClientState.clearLiveAim();
        }

        /**
         * The Shift state picks feet instead of hands, matching the "Shift + LMB / RMB: feet" hint
         * drawn in the HUD.
         */
        private static ClimbData.Limb chooseAimLimb(LocalPlayer player, boolean rightMouse) {
            boolean foot = player.m_6144_();
            if (rightMouse) return foot ? ClimbData.Limb.RIGHT_FOOT : ClimbData.Limb.RIGHT_HAND;
            return foot ? ClimbData.Limb.LEFT_FOOT : ClimbData.Limb.LEFT_HAND;
        }

        /**
         * A live climbing hold under the crosshair takes priority. Otherwise a 6-block ray is cast
         * from the eyes along the look direction against collision shapes, ignoring fluids, and
         * only side faces of climbable blocks are accepted. Any miss clears the aim state.
         */
        private static void updateAimTarget(LocalPlayer player) {
            Vec3 raw = null;
            BlockPos targetBlock = null;
            Direction targetNormal = Direction.NORTH;
            HitResult picked = Minecraft.m_91087_().f_91077_;
            if (picked instanceof EntityHitResult entityHit
                    && entityHit.m_82443_() instanceof ClimbingHoldEntity hold && hold.m_6084_()) {
                raw = hold.getContactPoint();
                targetBlock = hold.getSupportPos().m_7949_();
                targetNormal = hold.getFacing();
            } else {
                BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(player.m_146892_(),
                        player.m_146892_().m_82549_(player.m_20252_(1.0f).m_82490_(6.0)),
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                if (hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82434_().m_122434_().m_122479_()
                        && ClimbingLogic.isClimbSurface(player, hit.m_82425_())) {
                    raw = hit.m_82450_();
                    targetBlock = hit.m_82425_().m_7949_();
                    targetNormal = hit.m_82434_();
                }
            }
            // Nothing valid was hit, so the aim is cleared and a release on this state does
            // nothing.
            if (raw == null || targetBlock == null) {
                aimPoint = null;
                aimCommitPoint = null;
                aimBlock = null;
                ClientState.liveAimReachTier = 0;
                ClientState.liveAimReachRatio = 0.0f;
                ClientState.clearLiveAim();
                return;
            }
            ClimbingLogic.ClimbTarget resolved = ClimbingLogic.resolveTarget(player, raw, targetBlock, targetNormal);
            // resolveTarget may reject the raw hit, which is treated the same as hitting nothing.
            if (resolved == null) {
                aimPoint = null;
                aimCommitPoint = null;
                aimBlock = null;
                ClientState.liveAimReachTier = 0;
                ClientState.liveAimReachRatio = 0.0f;
                ClientState.clearLiveAim();
                return;
            }
            Vec3 joint = ClimbingLogic.limbJointWorld(player, aimLimb);
            double maxReach = ClimbingLogic.maxReach(player, aimLimb);
            double distance = joint.m_82554_(resolved.point());
            // Very small reach is treated as a ratio of 1.0 so there is no division by near-zero.
            // The stored ratio is clamped to 0..1.5, and the tier is 0 up to 0.72, 1 up to 1.0 and
            // 2 beyond that. With a reach of 2.0, a distance of 1.6 gives 0.8 and tier 1, while
            // 3.2 gives 1.6, stored as 1.5, and tier 2.
            double ratio = maxReach <= 1.0e-6 ? 1.0 : distance / maxReach;
            ClientState.liveAimReachRatio = (float) Math.max(0.0, Math.min(1.5, ratio));
            ClientState.liveAimReachTier = ratio <= 0.72 ? 0 : ratio <= 1.0 ? 1 : 2;
            // Visual target is clamped to the limb's reach; the commit point stays the
            // resolved grab point.
            Vec3 visualTarget = resolved.point();
            // Pulls the displayed point back along the line from the joint to the target until it
            // sits exactly at maxReach; a target 3 blocks out with a reach of 2 is shown 2 blocks
            // out in the same direction.
            if (distance > maxReach && distance > 1.0e-6) {
                visualTarget = joint.m_82549_(visualTarget.m_82546_(joint).m_82541_().m_82490_(maxReach));
            }
            aimCommitPoint = resolved.point();
            aimPoint = visualTarget;
            aimBlock = resolved.blockPos();
            aimNormal = resolved.normal();
            ClientState.setLiveAim(aimLimb.ordinal(), visualTarget, resolved.normal());
            ClientState.previewPoint = null;
            ClientState.previewLimb = -1;
        }

        /**
         * Three cases share one 20-tick hold counter. While roped and leading, R targets a nearby
         * carabiner other than the current anchor. While roped and not leading, R targets the
         * current anchor itself. While unroped, R targets any carabiner in reach, unless the
         * player is exhausted. Releasing R or losing the target resets the counter and the ring.
         */
        private static void updateRopeClipInput(LocalPlayer player) {
            if (ClientState.ropeAttached) {
                boolean leading = LeadClimbingLogic.isLeading(player, ClientState.ropeAnchor);
                if (leading) {
                    BlockPos next = ClientState.nearestCarabiner;
                    // The anchor the rope already runs through is excluded, so leading can only
                    // clip a new carabiner.
                    boolean validNext = next != null && ClientState.nearCarabiner && !next.equals(ClientState.ropeAnchor);
                    if (!CLIP.m_90857_() || !validNext) {
                        clipTicks = 0;
                        clippedThisHold = false;
                        clipTarget = null;
                        ClientState.clipProgress = 0.0f;
                        return;
                    }
                    // Moving to a different carabiner mid-hold restarts the count toward the new
                    // one.
                    if (clipTarget == null || !clipTarget.equals(next)) {
                        clipTarget = next.m_7949_();
                        clipTicks = 0;
                        clippedThisHold = false;
                    }
                } else {
                    if (!CLIP.m_90857_()) {
                        clipTicks = 0;
                        clippedThisHold = false;
                        clipTarget = null;
                        ClientState.clipProgress = 0.0f;
                        return;
                    }
                    // The target is taken from the anchor once at the start of the hold; with no
                    // anchor, there is nothing to clip and the hold is ignored.
                    if (clipTarget == null) {
                        clipTarget = ClientState.ropeAnchor == null ? null : ClientState.ropeAnchor.m_7949_();
                        clipTicks = 0;
                        clippedThisHold = false;
                    }
                    if (clipTarget == null) {
                        clipTicks = 0;
                        clippedThisHold = false;
                        ClientState.clipProgress = 0.0f;
                        return;
                    }
                }
                // The count stops at 20, and clippedThisHold keeps a long hold from sending a
                // second packet.
                clipTicks = Math.min(CLIP_HOLD_TICKS, clipTicks + 1);
                ClientState.clipProgress = clipTicks / (float) CLIP_HOLD_TICKS;
                if (clipTicks >= CLIP_HOLD_TICKS && !clippedThisHold) {
                    Network.send(new Network.ClipRopePacket(clipTarget));
                    clippedThisHold = true;
                }
                return;
            }

            BlockPos target = ClientState.nearestCarabiner;
            // Exhaustion blocks only this initial clip; the roped cases above don't check it.
            boolean validTarget = !ClientState.needsSleep && ClientState.nearCarabiner && target != null;
            if (CLIP.m_90857_() && validTarget) {
                if (clipTarget == null || !clipTarget.equals(target)) {
                    clipTarget = target.m_7949_();
                    clipTicks = 0;
                    clippedThisHold = false;
                }
                clipTicks = Math.min(CLIP_HOLD_TICKS, clipTicks + 1);
                ClientState.clipProgress = clipTicks / (float) CLIP_HOLD_TICKS;
                if (clipTicks >= CLIP_HOLD_TICKS && !clippedThisHold) {
                    Network.send(new Network.ClipRopePacket(clipTarget));
                    clippedThisHold = true;
                }
            } else {
                clipTicks = 0;
                clippedThisHold = false;
                clipTarget = null;
                ClientState.clipProgress = 0.0f;
            }
        }

        /**
         * Plays panic breaths faster and louder as stamina falls below 35, and plays nothing while
         * exhausted. For example, stamina 17.5 gives danger 0.5, volume 0.63, pitch 0.92 plus up
         * to 0.03, and a gap of int(12.5) = 12 ticks. At stamina 0 the gap reaches the floor of 7
         * ticks.
         */
        private static void updateBreathing(LocalPlayer player) {
            if (ClientState.needsSleep) return;

            if (ClientState.stamina >= DARKEN_START_STAMINA) {
                // Resetting the cooldown above the threshold means the first breath plays on the
                // very tick stamina dips below 35.
                breathCooldown = 0;
                return;
            }

            if (breathCooldown > 0) {
                breathCooldown--;
                return;
            }

            float danger = 1.0f - ClientState.stamina / DARKEN_START_STAMINA;
            float volume = 0.42f + 0.42f * danger;
            float pitch  = 0.96f - 0.08f * danger
                    + (player.m_217043_().m_188501_() * 0.03f);

            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null) {
                mc.f_91073_.m_7785_(
                    player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    RockClimb.PANIC_BREATH.get(),
                    SoundSource.PLAYERS, volume, pitch, false);
            }

            int gap = (int)(18 - 11 * danger);
            breathCooldown = Math.max(7, gap);
        }

        /**
         * Keeps a roped player who isn't leading within rope limits on the client; a leading
         * climber is exempt. The body may drift at most 1.25 blocks sideways from the anchor,
         * along the horizontal axis across the carabiner's facing, and at most 2.0 blocks from the
         * anchor overall. After each correction the offset is recomputed so later steps use the
         * moved position.
         */
        private static void enforceLocalRopeConstraint(LocalPlayer player) {
            if (!ClientState.ropeAttached || ClientState.ropeAnchor == null || player.m_9236_() == null) return;
            if (ClientState.climbing && LeadClimbingLogic.isLeading(player, ClientState.ropeAnchor)) return;
            Vec3 anchor = ClimbingLogic.anchorPoint(player.m_9236_(), ClientState.ropeAnchor);
            Vec3 body = ClimbingLogic.bodyPoint(player);
            Vec3 offset = body.m_82546_(anchor);
            BlockState state = player.m_9236_().m_8055_(ClientState.ropeAnchor);
            Direction face = state.m_61138_(CarabinerBlock.FACING)
                    ? state.m_61143_(CarabinerBlock.FACING) : Direction.NORTH;
            Vec3 outward = new Vec3(face.m_122429_(), face.m_122430_(), face.m_122431_());
            // The cross product of the facing with up gives the sideways axis; a north facing
            // (0,0,-1) yields (1,0,0). An up or down facing would give a zero vector, so x is used
            // instead.
            Vec3 lateral = outward.m_82537_(new Vec3(0.0, 1.0, 0.0));
            lateral = lateral.m_82556_() < 1.0e-8 ? new Vec3(1.0, 0.0, 0.0) : lateral.m_82541_();
            double lateralOffset = offset.m_82526_(lateral);
            // Only the part beyond 1.25 is removed; a sideways offset of 1.5 moves the player back
            // by 0.25 along that axis.
            if (Math.abs(lateralOffset) > 1.25) {
                double excess = Math.abs(lateralOffset) - 1.25;
                Vec3 correction = lateral.m_82490_(Math.copySign(excess, lateralOffset));
                player.m_6034_(player.m_20185_() - correction.f_82479_, player.m_20186_() - correction.f_82480_, player.m_20189_() - correction.f_82481_);
                body = ClimbingLogic.bodyPoint(player);
                offset = body.m_82546_(anchor);
            }
            double distance = offset.m_82553_();
            // Radial limit: a body 2.5 blocks from the anchor is placed 2.0 blocks out along the
            // same direction.
            if (distance > 2.0) {
                Vec3 direction = offset.m_82541_();
                Vec3 target = anchor.m_82549_(direction.m_82490_(2.0));
                Vec3 correction = target.m_82546_(body);
                player.m_6034_(player.m_20185_() + correction.f_82479_, player.m_20186_() + correction.f_82480_, player.m_20189_() + correction.f_82481_);
                body = ClimbingLogic.bodyPoint(player);
                offset = body.m_82546_(anchor);
                distance = offset.m_82553_();
            }

            // When hanging near full rope length with no movement input, settle horizontally
            // toward the point directly beneath the anchor.
            boolean supported = player.m_20096_();
            boolean movementHeld = mcMovementHeld(player);
            // Swing settling applies only when the player is off the ground, not pressing W/A/S/D
            // and within 0.1 of full rope length. It steers toward the point 2 blocks below the
            // anchor.
            if (!supported && !movementHeld && distance >= 1.9) {
                Vec3 target = anchor.m_82520_(0.0, -2.0, 0.0);
                Vec3 planar = new Vec3(target.f_82479_ - body.f_82479_, 0.0, target.f_82481_ - body.f_82481_);
                // 0.0036 is 0.06 squared, so steering stops once the body is within 0.06 blocks
                // horizontally of the rest point.
                if (planar.m_82556_() > 0.0036) {
                    Vec3 velocity = player.m_20184_();
                    Vec3 currentHorizontal = new Vec3(velocity.f_82479_, 0.0, velocity.f_82481_);
                    Vec3 targetHorizontal = new Vec3(planar.f_82479_, 0.0, planar.f_82481_);
                    // 0.32 of the gap to the rest point minus 0.74 of the current horizontal
                    // velocity both pulls toward the rest point and damps existing sway; the
                    // result is capped at 0.095 blocks per tick, and vertical velocity is left
                    // alone.
                    Vec3 desired = targetHorizontal.m_82490_(0.32).m_82546_(currentHorizontal.m_82490_(0.74));
                    double maxSettleSpeed = 0.095;
                    double desiredLen = desired.m_82553_();
                    if (desiredLen > maxSettleSpeed) {
                        desired = desired.m_82490_(maxSettleSpeed / desiredLen);
                    }
                    player.m_20334_(desired.f_82479_, velocity.f_82480_, desired.f_82481_);
                } else {
                    Vec3 velocity = player.m_20184_();
                    // At the rest point, horizontal velocity is cut to 55% each tick so any
                    // leftover swing dies out.
                    player.m_20334_(velocity.f_82479_ * 0.55, velocity.f_82480_, velocity.f_82481_ * 0.55);
                }
            }
        }

        /**
         * True while any of the W, S, A or D movement keys is down.
         */
        private static boolean mcMovementHeld(LocalPlayer player) {
            Minecraft mc = Minecraft.m_91087_();
            return mc.f_91066_.f_92085_.m_90857_() || mc.f_91066_.f_92087_.m_90857_()
                    || mc.f_91066_.f_92086_.m_90857_() || mc.f_91066_.f_92088_.m_90857_();
        }

        /**
         * There is no mantle during a mantle, a dyno charge or a catch window; clearing the latch
         * there lets the combo fire again once those end.
         */
        private static void updateMantleAvailability(LocalPlayer player) {
            if (!ClientState.climbing || ClientState.mantling || ClientState.dynoCharging || ClientState.dynoCatchWindow) {
                ClientState.mantleAvailable = false;
                ClientState.mantleEdgeHint = null;
                mantleComboWasDown = false;
                return;
            }
            Vec3 edge = MantleLogic.findEdge(player);
            ClientState.mantleAvailable = edge != null;
            ClientState.mantleEdgeHint = edge;
        }

        /**
         * Casts a 6-block ray against outline shapes and keeps the result only if it hits a
         * carabiner block. nearCarabiner needs the body within 2.05 blocks of that carabiner's
         * anchor point; nearestCarabiner is set only when in range, while carabinerDistance is
         * recorded either way.
         */
        private static void updateNearestCarabiner(LocalPlayer player) {
            Vec3 eye = player.m_146892_();
            Vec3 end = eye.m_82549_(player.m_20252_(1.0f).m_82490_(6.0));
            BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(
                eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
            BlockPos target = hit.m_6662_() == HitResult.Type.BLOCK ? hit.m_82425_() : null;
            if (target == null || !player.m_9236_().m_8055_(target).m_60713_(RockClimb.CARABINER.get())) {
                ClientState.nearCarabiner = false;
                ClientState.nearestCarabiner = null;
                ClientState.carabinerDistance = 0f;
                return;
            }
            BlockState blockState = player.m_9236_().m_8055_(target);
            Direction face = blockState.m_61138_(CarabinerBlock.FACING)
                    ? blockState.m_61143_(CarabinerBlock.FACING) : Direction.NORTH;
            Vec3 anchor = ClimbingLogic.anchorPoint(player.m_9236_(), target);
            Vec3 body = ClimbingLogic.bodyPoint(player);
            float distance = (float) body.m_82554_(anchor);
            ClientState.nearCarabiner = distance <= 2.05f;
            ClientState.nearestCarabiner = ClientState.nearCarabiner ? target.m_7949_() : null;
            ClientState.carabinerDistance = distance;
        }

        /**
         * Shows where the limb last committed would grab at the crosshair, if that point is within
         * reach. The limb index is clamped to 0..3 before it indexes the enum.
         */
        private static void updatePreview(LocalPlayer player) {
            // No passive preview while a limb is being aimed.
            if (limbAiming) {
                ClientState.previewPoint = null;
                ClientState.previewLimb = -1;
                return;
            }
            int limb = lastTargetLimb;
            ClimbData.Limb limbType = ClimbData.Limb.values()[Math.max(0, Math.min(3, limb))];
            Vec3 target = null;
            Direction normal = Direction.NORTH;
            HitResult picked = Minecraft.m_91087_().f_91077_;
            if (picked instanceof EntityHitResult entityHit
                    && entityHit.m_82443_() instanceof ClimbingHoldEntity hold && hold.m_6084_()) {
                target = hold.getContactPoint();
                normal = hold.getFacing();
            } else {
                BlockHitResult hit = player.m_9236_().m_45547_(new ClipContext(player.m_146892_(),
                        player.m_146892_().m_82549_(player.m_20252_(1.0f).m_82490_(6.0)),
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                if (hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82434_().m_122434_().m_122479_()) {
                    target = hit.m_82450_();
                    normal = hit.m_82434_();
                }
            }
            if (target != null) {
                // The block passed to resolveTarget comes from the hold or from the game's
                // crosshair pick, not from the ray above. If the crosshair pick isn't a block hit,
                // resolved stays null and no preview is shown.
                BlockPos block = picked instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof ClimbingHoldEntity hold
                    ? hold.getSupportPos()
                    : Minecraft.m_91087_().f_91077_ instanceof BlockHitResult hit
                        ? hit.m_82425_()
                        : null;
                ClimbingLogic.ClimbTarget resolved = block == null ? null : ClimbingLogic.resolveTarget(player, target, block, normal);
                if (resolved != null) {
                    target = resolved.point();
                    normal = resolved.normal();
                }
                Vec3 joint = ClimbingLogic.limbJointWorld(player, limbType);
                double maxReach = ClimbingLogic.maxReach(player, limbType);
                if (resolved != null && joint.m_82554_(target) <= maxReach) {
                    ClientState.previewPoint = target;
                    ClientState.previewNormal = normal;
                    ClientState.previewLimb = limb;
                    return;
                }
            }
            ClientState.previewPoint = null;
            ClientState.previewLimb = -1;
        }

        /**
         * During a climb, vanilla attack and use are cancelled so the mouse buttons only move
         * limbs. Use still goes through while a carabiner or hold item is held, so those items can
         * be placed; other interaction kinds are never cancelled.
         */
        @SubscribeEvent
        public static void onClick(InputEvent.InteractionKeyMappingTriggered event) {
            Minecraft mc = Minecraft.m_91087_();
            LocalPlayer player = mc.f_91074_;
            if (player == null) return;

            if (ClientState.climbing) {
                if (!event.isAttack() && !event.isUseItem()) return;
                if (event.isUseItem() && (player.m_21205_().m_150930_(RockClimb.CARABINER_ITEM.get())
                    || player.m_21206_().m_150930_(RockClimb.CARABINER_ITEM.get())
                    || player.m_21205_().m_150930_(RockClimb.CLIMBING_HOLD_ITEM.get())
                    || player.m_21206_().m_150930_(RockClimb.CLIMBING_HOLD_ITEM.get())
                    || player.m_21205_().m_150930_(RockClimb.BLEND_IN_HOLD_ITEM.get())
                    || player.m_21206_().m_150930_(RockClimb.BLEND_IN_HOLD_ITEM.get()))) return;
                event.setCanceled(true);
            }
        }

        /**
         * Draws once per frame, right after the hotbar overlay, using the state written by the
         * last tick.
         */
        @SubscribeEvent
        public static void onOverlay(RenderGuiOverlayEvent.Post event) {
            if (!event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) return;

            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null) return;

            int width  = mc.m_91268_().m_85445_();
            int height = mc.m_91268_().m_85446_();

            float danger = Math.max(0f, (DARKEN_START_STAMINA - ClientState.stamina)
                    / DARKEN_START_STAMINA);
            if (danger > 0f) {
                // The alpha grows with danger squared; stamina 17.5 gives 0.25 × 175 = 43, and
                // stamina 0 reaches the cap of 175. Shifting into the top byte with no colour bits
                // makes a translucent black fill.
                int alpha = Math.min(175, (int)(danger * danger * 175));
                event.getGuiGraphics().m_280509_(0, 0, width, height, alpha << 24);
            }

            // The meter sits 54 pixels below the screen centre while either the local or the
            // server charge flag is set and the cooldown is over.
            if (ClientState.climbing && (dynoLocalCharging || ClientState.dynoCharging) && ClientState.dynoCooldownTicks <= 0) {
                drawDynoMeter(event.getGuiGraphics(), width / 2, height / 2 + 54, ClientState.dynoProgress);
            }

            // Mantle ready prompt — small panel in the top-right corner.
            if (ClientState.mantleAvailable && ClientState.climbing && !ClientState.mantling) {
                int boxW = 150;
                int boxH = 28;
                int boxX = width - boxW - 12;
                int boxY = 12;
                event.getGuiGraphics().m_280509_(boxX, boxY, boxX + boxW, boxY + boxH, 0x9A111111);
                event.getGuiGraphics().m_280137_(mc.f_91062_, "Shift + Space to Mantle", boxX + boxW / 2, boxY + 10, 0xFFF5F5F5);
            }

            if (ClientState.climbing || ClientState.ropeAttached || ClientState.needsSleep) {
                // Exhausted alone, with no climb and no rope, there is no title to show.
                if (ClientState.climbing || ClientState.ropeAttached) {
                    event.getGuiGraphics().m_280488_(mc.f_91062_, ClientState.climbing ? "CLIMB MODE" : "ROPE SECURED", 8, 8, 0xFFFFFF);
                }

                int barX = 8;
                int barY = 20;
                int barW = 92;
                int barH = 6;
                // The bar is 92 pixels wide for 100 stamina, so 50 stamina fills 46 pixels. It is
                // red at 20 or below, amber at 35 or below and green above.
                int filled = Math.max(0, Math.min(barW, Math.round(barW * (ClientState.stamina / 100f))));
                int barColor = ClientState.stamina <= 20f ? 0xFFE05A5A
                        : ClientState.stamina <= DARKEN_START_STAMINA ? 0xFFFFC857 : 0xFF7CFF8B;
                event.getGuiGraphics().m_280509_(barX, barY, barX + barW, barY + barH, 0x66333333);
                if (filled > 0) {
                    event.getGuiGraphics().m_280509_(barX, barY, barX + filled, barY + barH, barColor);
                }
                event.getGuiGraphics().m_280488_(mc.f_91062_, Math.round(ClientState.stamina) + "%", barX + barW + 6, barY - 2, 0xFFFFFFFF);
                if (ClientState.climbing) {
                    // Stance reads BALANCED from 0.82, OK from 0.62 and STRETCHED below that, with
                    // the colour following the same thresholds.
                    String stance = ClientState.stanceQuality >= 0.82f ? "BALANCED"
                            : ClientState.stanceQuality >= 0.62f ? "OK" : "STRETCHED";
                    int stanceColor = ClientState.stanceQuality >= 0.82f ? 0x9DFFB0
                            : ClientState.stanceQuality >= 0.62f ? 0xFFF0A0 : 0xFF8A8A;
                    event.getGuiGraphics().m_280488_(mc.f_91062_, "Stance: " + stance, 8, 34, stanceColor);
                }
                // Only one rest label is shown, in this priority: three or more stable jug
                // contacts, then resting on the rope off the wall, then a micro-rest. A micro-rest
                // needs three placed limbs, a stance of at least 0.62 and a squared speed under
                // 0.0025, which is a speed under 0.05.
                boolean ropeResting = ClientState.ropeAttached && !ClientState.climbing;
                int localAttached = 0;
                for (int i = 0; i < 4; i++) if (ClientState.limbPoint(i) != null) localAttached++;
                boolean microResting = ClientState.climbing && localAttached >= 3
                        && ClientState.stanceQuality >= 0.62f && mc.f_91074_.m_20184_().m_82556_() < 0.0025;
                boolean jugResting = ClientState.climbing && ClimbingLogic.stableJugContacts(mc.f_91074_) >= 3;
                boolean resting = ropeResting || jugResting || microResting;
                if (resting) {
                    String restText = jugResting ? "REST POSITION" : ropeResting ? "RESTING" : "MICRO-REST";
                    event.getGuiGraphics().m_280488_(mc.f_91062_, restText, 8, 46, 0x9DFFB0);
                }
                if (ClientState.climbing) {
                    event.getGuiGraphics().m_280488_(mc.f_91062_, "LMB / RMB: hands", 8, 62, 0xFFFFFF);
                    event.getGuiGraphics().m_280488_(mc.f_91062_, "Shift + LMB / RMB: feet", 8, 72, 0xFFFFFF);
                }

                int warningY = 86;
                for (int i = 0; i < 4; i++) {
                    if (ClientState.fatigue[i] < 65f) continue;
                    String name = switch (i) {
                        case 0 -> "LEFT HAND";
                        case 1 -> "RIGHT HAND";
                        case 2 -> "LEFT FOOT";
                        default -> "RIGHT FOOT";
                    };
                    event.getGuiGraphics().m_280488_(mc.f_91062_, name + " tired", 8, warningY, 0xFFFFC857);
                    warningY += 10;
                }
                if (ClientState.needsSleep) {
                    event.getGuiGraphics().m_280488_(mc.f_91062_, "LIMBS EXHAUSTED - SLEEP TO RECOVER", 8, warningY + 2, 0xFFFF6666);
                }
            }

            // The clip ring is shown near a carabiner when unroped or leading, the two cases where
            // R clips to a new carabiner; "ROPE CLIPPED" is shown whenever the rope is attached
            // and the player isn't leading.
            boolean leading = ClientState.climbing && ClientState.ropeAttached
                    && LeadClimbingLogic.isLeading(mc.f_91074_, ClientState.ropeAnchor);
            if (ClientState.nearCarabiner && (!ClientState.ropeAttached || leading)) {
                drawClipHud(event.getGuiGraphics(), mc, width / 2, height / 2, ClientState.clipProgress);
            }

            if (ClientState.ropeAttached && !leading) {
                event.getGuiGraphics().m_280137_(mc.f_91062_, "ROPE CLIPPED", width / 2, height / 2 + 28, 0xFF7CFF8B);
            }
        }

        /**
         * Draws a 190 by 8 track with a good zone from 37.5% to 62.5% (pixels 71 to 119) and a
         * perfect zone from 49% to 59% (pixels 93 to 112). The marker is 3 pixels wide and sticks
         * out 3 pixels above and below; it is clamped to the track so values of 0 and 1 stay
         * visible.
         */
        private static void drawDynoMeter(GuiGraphics gui, int cx, int cy, float progress) {
            progress = Math.max(0f, Math.min(1f, progress));
            int width = 190;
            int height = 8;
            int x = cx - width / 2;
            int y = cy - height / 2;
            int track = 0x66222222;
            int edge = 0x88666666;
            int goodGreen = 0xCCB5E61D;
            int perfectGreen = 0xCC22B14C;
            int indicator = 0xEEFFFFFF;

            gui.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, edge);
            gui.m_280509_(x, y, x + width, y + height, track);

            int goodStart = x + Math.round(width * 0.375f);
            int goodEnd   = x + Math.round(width * 0.625f);
            int perfectStart = x + Math.round(width * 0.49f);
            int perfectEnd   = x + Math.round(width * 0.59f);
            gui.m_280509_(goodStart, y, goodEnd, y + height, goodGreen);
            gui.m_280509_(perfectStart, y, perfectEnd, y + height, perfectGreen);

            int marker = x + Math.round(width * progress);
            gui.m_280509_(Math.max(x, marker - 1), y - 3, Math.min(x + width, marker + 2), y + height + 3, indicator);
        }

        /**
         * Draws a 58-pixel square frame 7 pixels thick. Progress fills it clockwise, a quarter per
         * side: remaining = progress × 4, and each side gets its share minus the sides before it.
         * At 0.6, remaining is 2.4, so the top and right are full, the bottom is 40% filled and
         * the left is empty.
         */
        private static void drawClipHud(GuiGraphics gui, Minecraft mc, int cx, int cy, float progress) {
            progress = Math.max(0f, Math.min(1f, progress));
            int size = 58;
            int frame = 7;
            int x = cx - size / 2;
            int y = cy - size / 2;
            int gray = 0xC9B8B8B8;
            int dark = 0xA0000000;
            int green = 0xD526B84D;
            gui.m_280509_(x, y, x + size, y + size, gray);
            gui.m_280509_(x + frame, y + frame, x + size - frame, y + size - frame, dark);

            float remaining = progress * 4f;
            fillProgressSegment(gui, x, y, size, frame, green, remaining, 0);
            fillProgressSegment(gui, x, y, size, frame, green, remaining - 1f, 1);
            fillProgressSegment(gui, x, y, size, frame, green, remaining - 2f, 2);
            fillProgressSegment(gui, x, y, size, frame, green, remaining - 3f, 3);
            gui.m_280137_(mc.f_91062_, "R", cx, cy - 5, 0xF5FFFFFF);
        }

        /**
         * A non-positive amount draws nothing, and amounts above 1 are capped, so each side takes
         * only its own quarter; any started side shows at least 1 pixel. The top fills left to
         * right, the right side downward, the bottom right to left and the left side upward. The
         * top and bottom span the full size, including the corners, while the sides span only the
         * inner length so the corners are not drawn twice.
         */
        private static void fillProgressSegment(GuiGraphics gui, int x, int y, int size, int frame,
                                                int color, float amount, int side) {
            if (amount <= 0f) return;
            amount = Math.min(1f, amount);
            int inner = size - frame * 2;
            switch (side) {
                case 0 -> gui.m_280509_(x, y, x + Math.max(1, Math.round(size * amount)), y + frame, color);
                case 1 -> gui.m_280509_(x + size - frame, y + frame, x + size, y + frame + Math.max(1, Math.round(inner * amount)), color);
                case 2 -> gui.m_280509_(x + size - Math.max(1, Math.round(size * amount)), y + size - frame, x + size, y + size, color);
                case 3 -> gui.m_280509_(x, y + size - frame - Math.max(1, Math.round(inner * amount)), x + frame, y + size - frame, color);
            }
        }
    }
}
