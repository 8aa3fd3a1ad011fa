/*
 * Poses the local player's model for climbing and draws climbing guides in the world, driven by
 * Forge client events that share static state. The pre-render handler saves twelve model parts
 * into a fixed table. While climbing, it then swaps the player's yaw fields for a wall-facing yaw,
 * and the post-render handler writes both back. The wall direction comes from averaging the
 * surface normals of attached limbs. The same direction is offered to other code as a yaw and as
 * FrameInfo. A level-stage handler draws crosses and rope segments through shared line helpers,
 * and a camera handler adds roll.
 */
package com.bellevo.rockclimb;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side climbing visuals for the local player: while climbing, the player model is turned
 * to face the wall and its limbs are posed and stretched by the climbing animation; the model
 * pose and player rotation are restored after the render. Also draws limb target markers, the
 * mantle hint and the rope in the world.
 */
@Mod.EventBusSubscriber(modid = "rockclimb", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClimbAnimationRenderer {

    private static final float PX_PER_BLOCK = 16.0F;

    private static final float MODEL_ROOT_HEIGHT_BLOCKS = 1.5F;

    private ClimbAnimationRenderer() {
    }

    /**
     * Holds the most recent climbing animation found for the local player. It is set only from
     * onPlayerPre, and only when PlayerAnimatorController returns a non-null animation.
     */
    static final class ClimbAnimationRendererHolder {
        private static ClimbingPlayerAnimation local;

        static void setLocal(ClimbingPlayerAnimation animation) {
            local = animation;
        }

        static ClimbingPlayerAnimation localAnimation() {
            return local;
        }
    }

    /**
     * Stays in effect across frames until setLegOnlyRender changes it. The hiding it causes lasts
     * one render only, because visibility is part of each saved PartPose and is restored in
     * onPlayerPost.
     */
    private static boolean legOnlyRender = false;

    /** When active, the climbing render shows only the legs and their overlays. */
    static void setLegOnlyRender(boolean v) {
        legOnlyRender = v;
    }

    /** Body yaw used for the climbing render, or 0 when no limb is attached. */
    static float climbingRenderYaw() {
        // Example: two limbs on a face with normal (0,0,-1) and one on a face with normal (1,0,0)
        // sum to (1,0,-2). The frame's forward is then that sum normalised and negated,
        // (-1,0,2)/√5, and the yaw is atan2(1,2), about 26.6 degrees.
        Frame f = frame();
        return f == null ? 0.0F : yawFromForward(f.forward);
    }

    /** Pose of one of the 12 model parts saved before and restored after the render. */
    private record PartPose(float x, float y, float z,
                            float xRot, float yRot, float zRot,
                            float xScale, float yScale, float zScale,
                            boolean visible) {
    }

    /**
     * The slot order is shared by saveAll and restoreAll: slot i must name the same model part in
     * both, or poses are written back onto the wrong part.
     */
    private static final PartPose[] SAVED = new PartPose[12];

    /**
     * LOWEST priority makes this run after other handlers of the event, so the saved pose includes
     * their changes and this handler's overrides are applied last.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerPre(RenderPlayerEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || event.getEntity() != mc.f_91074_) return;
        Player p = event.getEntity();

        // Saving also happens while a dyno is charging or its catch window is open, but posing and
        // rotation changes happen only while climbing.
        if (!(ClientState.climbing
                || ClientState.dynoCharging
                || ClientState.dynoCatchWindow)) return;

        PlayerModel<?> pm = event.getRenderer().m_7200_();
        // Save before any early return so the post-render restore has this frame's pose.
        saveAll(pm);
        if (!ClientState.climbing) return;

        // With no attached limb, or normals that cancel (one limb on an east face, one on a west
        // face), the player's rotation is left untouched and renderOverrideActive stays false.
        Frame f = frame();
        if (f == null) return;

        // Turn the rendered body and head to face the wall; restored in onPlayerPost.
        float climbYaw = yawFromForward(f.forward);
        // Both the current and the previous-tick values are saved and overwritten, so the render
        // sees one constant yaw whatever blend between ticks it uses.
        oldYRot = p.m_146908_();
        oldYRotO = p.f_19859_;
        oldYBodyRot = p.f_20883_;
        oldYBodyRotO = p.f_20884_;
        oldYHeadRot = p.f_20885_;
        oldYHeadRotO = p.f_20886_;
        p.m_146922_(climbYaw);
        p.f_19859_ = climbYaw;
        p.m_5618_(climbYaw);
        p.f_20884_ = climbYaw;
        p.m_5616_(climbYaw);
        p.f_20886_ = climbYaw;
        // Set only after all six values are saved, so restorePlayerRotation never writes back
        // values from an earlier frame.
        renderOverrideActive = true;

        // Neutral torso and head rotations.
        pm.f_102810_.f_104203_ = 0.0F;
        pm.f_102810_.f_104204_ = 0.0F;
        pm.f_102810_.f_104205_ = 0.0F;
        pm.f_103378_.f_104203_ = 0.0F;
        pm.f_103378_.f_104204_ = 0.0F;
        pm.f_103378_.f_104205_ = 0.0F;
        pm.f_102808_.f_104203_ = 0.0F;
        pm.f_102808_.f_104204_ = 0.0F;
        pm.f_102808_.f_104205_ = 0.0F;

        // When no animation is available, the torso and head are still zeroed, but the limbs keep
        // whatever pose the model already had.
        ClimbingPlayerAnimation animation = PlayerAnimatorController.getClimbingAnimation(mc.f_91074_);
        if (animation != null) {
            ClimbAnimationRendererHolder.setLocal(animation);
            // Pose the limbs first; the stretch then lengthens each limb along its posed direction.
            animation.setupAnim(mc.m_91296_());
            // Index k of lengthScale goes with the k-th part and overlay pair passed here; the
            // order must match the animation's own limb order.
            applyLimbStretch(pm.f_102812_, pm.f_103374_, animation.lengthScale(0));
            applyLimbStretch(pm.f_102811_, pm.f_103375_, animation.lengthScale(1));
            applyLimbStretch(pm.f_102814_, pm.f_103376_, animation.lengthScale(2));
            applyLimbStretch(pm.f_102813_, pm.f_103377_, animation.lengthScale(3));
        }
        // Hide everything except the legs and their overlays.
        if (legOnlyRender) {
            pm.f_102808_.f_104207_ = false;
            pm.f_102809_.f_104207_ = false;
            pm.f_102810_.f_104207_ = false;
            pm.f_103378_.f_104207_ = false;
            pm.f_102812_.f_104207_ = false;
            pm.f_102811_.f_104207_ = false;
            pm.f_103374_.f_104207_ = false;
            pm.f_103375_.f_104207_ = false;
            pm.f_102814_.f_104207_ = true;
            pm.f_102813_.f_104207_ = true;
            pm.f_103376_.f_104207_ = true;
            pm.f_103377_.f_104207_ = true;
        }
    }

    // Restores first, undoing this frame's pose before other handlers' own post-render changes.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerPost(RenderPlayerEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || event.getEntity() != mc.f_91074_) return;

        PlayerModel<?> pm = event.getRenderer().m_7200_();
        // Runs for the local player on every render, even when onPlayerPre returned before saving.
        // restore skips slots that have never been filled.
        restoreAll(pm);
        restorePlayerRotation(event.getEntity());

    }

    /** Body orientation used by the climbing render; null when no limb is attached. */
    static FrameInfo frameInfo() {
        Frame f = frame();
        return f == null ? null : new FrameInfo(f.left, f.forward);
    }

    /** Read-only view of the climbing render orientation. */
    record FrameInfo(Vec3 left, Vec3 forward) {}

    /**
     * Only the scale on the limb's own Y axis comes from the animation; X and Z are forced to 1,
     * so the limb gets longer without getting thicker.
     */
    private static void applyLimbStretch(ModelPart part, ModelPart overlay, float lengthScale) {
        // Stretch the limb along its own Y axis only.
        part.f_233553_ = 1.0F;
        part.f_233554_ = lengthScale;
        part.f_233555_ = 1.0F;
        if (overlay != null) {
            // Keep the overlay layer on the same pose and stretch as the limb.
            overlay.f_104200_ = part.f_104200_;  overlay.f_104201_ = part.f_104201_;  overlay.f_104202_ = part.f_104202_;
            overlay.f_104203_ = part.f_104203_;  overlay.f_104204_ = part.f_104204_;  overlay.f_104205_ = part.f_104205_;
            overlay.f_233553_ = part.f_233553_;  overlay.f_233554_ = part.f_233554_;  overlay.f_233555_ = part.f_233555_;
        }
    }

    // Player rotations overridden during the climbing render.
    private static float oldYRot, oldYRotO, oldYBodyRot, oldYBodyRotO, oldYHeadRot, oldYHeadRotO;
    /**
     * Links onPlayerPre to restorePlayerRotation: true only between overriding the rotations and
     * writing them back.
     */
    private static boolean renderOverrideActive = false;

    private static void restorePlayerRotation(Player entity) {
        if (!renderOverrideActive) return;
        entity.m_146922_(oldYRot);
        entity.f_19859_ = oldYRotO;
        entity.m_5618_(oldYBodyRot);
        entity.f_20884_ = oldYBodyRotO;
        entity.m_5616_(oldYHeadRot);
        entity.f_20886_ = oldYHeadRotO;
        renderOverrideActive = false;
    }

    /** Orthonormal body frame; {@code forward} points into the wall. */
    private record Frame(Vec3 left, Vec3 up, Vec3 forward) {}

    // Averages the normals of the attached limbs' surfaces; null when none are attached or they cancel out.
    private static Frame frame() {
        // Each limb counts only when ClientState has a point for it; the normal's three components
        // are then added to the sum.
        Vec3 sum = Vec3.f_82478_;
        int count = 0;
        for (int i = 0; i < 4; i++) {
            if (ClientState.limbPoint(i) == null) continue;
            Direction n = ClientState.limbNormal(i);
            sum = sum.m_82520_(n.m_122429_(), n.m_122430_(), n.m_122431_());
            count++;
        }
        if (count == 0 || sum.m_82556_() < 1.0E-6) return null;
        // The sum points out of the wall, so it is negated to make forward point into it.
        Vec3 forward = sum.m_82541_().m_82490_(-1);
        Vec3 up = new Vec3(0, 1, 0);
        Vec3 left = up.m_82537_(forward);
        // If forward is vertical, as when every attached surface faces straight up or down, left
        // is nearly zero and falls back to (1,0,0), which keeps the frame usable.
        left = left.m_82556_() < 1.0E-6 ? new Vec3(1, 0, 0) : left.m_82541_();
        return new Frame(left, up, forward);
    }

    /** Yaw whose facing direction equals {@code forward}: yaw = atan2(-fwd.x, fwd.z). */
    private static float yawFromForward(Vec3 forward) {
        // Example: forward (0,0,1) gives atan2(0,1) = 0 degrees; forward (-1,0,0) gives atan2(1,0)
        // = 90 degrees.
        return (float) Math.toDegrees(Math.atan2(-forward.f_82479_, forward.f_82481_));
    }

    private static void saveAll(PlayerModel<?> pm) {
        save(0, pm.f_102810_);
        save(1, pm.f_102812_);
        save(2, pm.f_102811_);
        save(3, pm.f_102814_);
        save(4, pm.f_102813_);
        save(5, pm.f_102808_);
        save(6, pm.f_102809_);
        save(7, pm.f_103374_);
        save(8, pm.f_103375_);
        save(9, pm.f_103376_);
        save(10, pm.f_103377_);
        save(11, pm.f_103378_);
    }

    private static void restoreAll(PlayerModel<?> pm) {
        restore(0, pm.f_102810_);
        restore(1, pm.f_102812_);
        restore(2, pm.f_102811_);
        restore(3, pm.f_102814_);
        restore(4, pm.f_102813_);
        restore(5, pm.f_102808_);
        restore(6, pm.f_102809_);
        restore(7, pm.f_103374_);
        restore(8, pm.f_103375_);
        restore(9, pm.f_103376_);
        restore(10, pm.f_103377_);
        restore(11, pm.f_103378_);
    }

    /**
     * Stores the part's position, rotation, scale and visibility: every field that onPlayerPre and
     * applyLimbStretch change.
     */
    private static void save(int i, ModelPart p) {
        SAVED[i] = new PartPose(p.f_104200_, p.f_104201_, p.f_104202_, p.f_104203_, p.f_104204_, p.f_104205_,
                p.f_233553_, p.f_233554_, p.f_233555_, p.f_104207_);
    }

    private static void restore(int i, ModelPart p) {
        PartPose s = SAVED[i];
        if (s == null) return;
        p.f_104200_ = s.x;
        p.f_104201_ = s.y;
        p.f_104202_ = s.z;
        p.f_104203_ = s.xRot;
        p.f_104204_ = s.yRot;
        p.f_104205_ = s.zRot;
        p.f_233553_ = s.xScale;
        p.f_233554_ = s.yScale;
        p.f_233555_ = s.zScale;
        p.f_104207_ = s.visible;
    }

    /** Adds the climbing camera roll while climbing with the climbing camera enabled. */
    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (!ClientState.climbing) return;
        if (!ClientState.climbingCameraEnabled) return;
        // The roll is added to the event's current roll rather than replacing it, so roll set by
        // other handlers is kept.
        float roll = ClientState.cameraRoll(mc.f_91074_);
        event.setRoll(event.getRoll() + roll);
    }

    /** Draws limb target markers, the live aim marker, the mantle hint and the rope. */
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Only the AFTER_ENTITIES stage draws; every other stage of this event returns at once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        PoseStack pose = event.getPoseStack();
        Vec3 cam = mc.f_91063_.m_109153_().m_90583_();
        pose.m_85836_();
        // Translating by the negated camera position lets every marker and rope point below be
        // given in world coordinates.
        pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);

        VertexConsumer line = buffers.m_6299_(RenderType.m_110504_());
        if (ClientState.climbing) {
            // The colour rows are indexed by limb number 0 to 3, the same index used for limbPoint
            // and limbNormal.
            float[][] handColors = {
                {0.25F, 0.95F, 1.0F},   // aqua
                {0.30F, 0.65F, 1.0F},   // blue
                {1.0F, 0.78F, 0.20F},   // gold
                {1.0F, 0.35F, 0.80F},   // pink
            };
            for (int i = 0; i < 4; i++) {
                // Prefers the visual limb point and falls back to the logical one; a limb with
                // neither is skipped.
                Vec3 wall = ClientState.visualLimbPoint(i);
                if (wall == null) wall = ClientState.limbPoint(i);
                if (wall == null) continue;
                Direction n = ClientState.limbNormal(i);
                // Moves each marker 0.035 blocks out from the face along its normal, so the cross
                // sits in front of the surface.
                Vec3 marked = wall.m_82520_(n.m_122429_() * 0.035, n.m_122430_() * 0.035, n.m_122431_() * 0.035);
                drawTargetCross(pose, line, marked, 0.040F, handColors[i][0], handColors[i][1], handColors[i][2]);
            }
            if (ClientState.previewPoint != null) {
                Direction pn = ClientState.previewNormal;
                drawTargetCross(pose, line, ClientState.previewPoint.m_82520_(pn.m_122429_() * 0.035, pn.m_122430_() * 0.035, pn.m_122431_() * 0.035), 0.040F);
            }

            int aimOrdinal = ClientState.liveAimOrdinal();
            // The range check guards the Limb.values() lookup; a negative ordinal means nothing is
            // being aimed.
            if (aimOrdinal >= 0 && aimOrdinal < 4) {
                ClimbData.Limb movingLimb = ClimbData.Limb.values()[aimOrdinal];
                Vec3 movingAnchor = ClientState.liveAimPoint(aimOrdinal);
                Vec3 limbJoint = ClimbingLogic.limbJointWorld(mc.f_91074_, movingLimb);
                if (limbJoint != null && movingAnchor != null) {
                    Vec3 offsetAnchor = movingAnchor.m_82520_(
                        ClientState.liveAimNormal(aimOrdinal).m_122429_() * 0.04,
                        ClientState.liveAimNormal(aimOrdinal).m_122430_() * 0.04,
                        ClientState.liveAimNormal(aimOrdinal).m_122431_() * 0.04);
                    // Reach tier 2 gives a reddish cross (1, 0.45, 0.45); any other tier gives a
                    // near-white cross (0.9, 0.95, 0.9).
                    float r = ClientState.liveAimReachTier == 2 ? 1.0F : 0.9F;
                    float g = ClientState.liveAimReachTier == 2 ? 0.45F : 0.95F;
                    float b = ClientState.liveAimReachTier == 2 ? 0.45F : 0.9F;
                    drawTargetCross(pose, line, offsetAnchor, 0.045F, r, g, b);
                }
            }
        }

        if (ClientState.mantleAvailable && ClientState.mantleEdgeHint != null) {
            // Raised 0.02 blocks, and drawn larger (0.055) and white to set it apart from the limb
            // markers.
            Vec3 edge = ClientState.mantleEdgeHint.m_82520_(0, 0.02, 0);
            drawTargetCross(pose, line, edge, 0.055F, 0.95F, 0.95F, 0.95F);
        }

        if (ClientState.ropeAttached && ClientState.ropeAnchor != null) {
            List<BlockPos> ropePath = ClientState.ropeVisualAnchors();
            // With no visual path, the rope runs straight from the single anchor to the chest.
            if (ropePath.isEmpty()) ropePath = List.of(ClientState.ropeAnchor);

            Vec3 chest = ClimbingLogic.bodyPoint(mc.f_91074_);
            Vec3 previousPoint = null;
            for (int i = 0; i < ropePath.size(); i++) {
                BlockPos block = ropePath.get(i);
                Vec3 point = ClimbingLogic.anchorPoint(mc.f_91073_, block);
                if (previousPoint != null) {
                    double segmentLength = previousPoint.m_82554_(point);
                    // Sag grows by 0.035 per block beyond 0.45 and is capped at 0.08. For example,
                    // segmentLength 2.45 gives 0.07 and draws a curve, while 0.5 gives 0.00175,
                    // which is under the 0.005 threshold, so the segment is drawn straight.
                    double slack = Math.min(0.08, Math.max(0.0, segmentLength - 0.45) * 0.035);
                    if (slack > 0.005) drawSlackRope(pose, line, previousPoint, point, slack);
                    else drawRopeLine(pose, line, previousPoint, point);
                }
                previousPoint = point;
            }
            if (previousPoint != null) {
                double distance = previousPoint.m_82554_(chest);
                // Rope length is capped at 2 before the distance is subtracted. For example,
                // ropeLength 5 and distance 1.2 give slack 0.8 and a sag of 0.08; slack of 1.4 or
                // more reaches the 0.14 cap.
                double slack = Math.max(0.0, Math.min(2.0, ClientState.ropeLength) - distance);
                if (!ClientState.ropeTaut && slack > 0.04) drawSlackRope(pose, line, previousPoint, chest, Math.min(0.14, slack * 0.1));
                else drawRopeLine(pose, line, previousPoint, chest);
            }
        }

        // Ends the batch for the line render type obtained at the start, then undoes the camera
        // translation so later handlers get the pose stack unchanged.
        buffers.m_109912_(RenderType.m_110504_());
        pose.m_85849_();
    }

    /** Draws a small axis-aligned cross at {@code p} in the default green. */
    private static void drawTargetCross(PoseStack pose, VertexConsumer vc, Vec3 p, float s) {
        drawTargetCross(pose, vc, p, s, 0.25F, 1.0F, 0.45F);
    }

    private static void drawTargetCross(PoseStack pose, VertexConsumer vc, Vec3 p, float s,
                                        float r, float g, float b) {
        // Each arm spans from -s to +s on one axis, so s = 0.040 gives arms 0.08 blocks long.
        drawColoredLine(pose, vc, p.m_82520_(-s, 0, 0), p.m_82520_(s, 0, 0), r, g, b);
        drawColoredLine(pose, vc, p.m_82520_(0, -s, 0), p.m_82520_(0, s, 0), r, g, b);
        drawColoredLine(pose, vc, p.m_82520_(0, 0, -s), p.m_82520_(0, 0, s), r, g, b);
    }

    private static void drawLine(PoseStack pose, VertexConsumer vc, Vec3 a, Vec3 b) {
        drawColoredLine(pose, vc, a, b, 0.25F, 1.0F, 0.45F);
    }

    private static void drawRopeLine(PoseStack pose, VertexConsumer vc, Vec3 a, Vec3 b) {
        drawColoredLine(pose, vc, a, b, 0.45F, 0.24F, 0.10F);
    }

    /** Draws the rope as a parabolic sag from {@code anchor} to {@code body}. */
    private static void drawSlackRope(PoseStack pose, VertexConsumer vc, Vec3 anchor, Vec3 body, double sag) {
        // Eight straight pieces make up the curve; each piece starts where the previous one ended.
        int segments = 8;
        Vec3 last = anchor;
        for (int i = 1; i <= segments; i++) {
            double t = i / (double) segments;
            // The drop 4t(1-t)·sag is zero at both ends and equals sag at t = 0.5. With sag 0.1,
            // the point at t = 0.25 drops 0.075.
            double arc = 4.0 * t * (1.0 - t) * sag;
            Vec3 next = anchor.m_165921_(body, t).m_82520_(0, -arc, 0);
            drawRopeLine(pose, vc, last, next);
            last = next;
        }
    }

    private static void drawColoredLine(PoseStack pose, VertexConsumer vc, Vec3 a, Vec3 b,
                                        float r, float g, float bl) {
        PoseStack.Pose entry = pose.m_85850_();
        // The line shader widens a line at right angles to its normal, so the normal runs along the line.
        Vec3 n = b.m_82546_(a).m_82541_();
        vc.m_252986_(entry.m_252922_(), (float) a.f_82479_, (float) a.f_82480_, (float) a.f_82481_)
            .m_85950_(r, g, bl, 0.95F)
            .m_252939_(entry.m_252943_(), (float) n.f_82479_, (float) n.f_82480_, (float) n.f_82481_)
            .m_5752_();
        vc.m_252986_(entry.m_252922_(), (float) b.f_82479_, (float) b.f_82480_, (float) b.f_82481_)
            .m_85950_(r, g, bl, 0.95F)
            .m_252939_(entry.m_252943_(), (float) n.f_82479_, (float) n.f_82480_, (float) n.f_82481_)
            .m_5752_();
    }
}
