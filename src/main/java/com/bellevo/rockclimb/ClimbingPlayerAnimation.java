package com.bellevo.rockclimb;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.PlayerAnimationFrame;
import dev.kosmx.playerAnim.core.util.Vec3f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Per-player PlayerAnimator {@link PlayerAnimationFrame} that poses the four vanilla
 * player limbs toward the climb's {@link ClientState#visualLimbPoint visual} targets.
 */
public final class ClimbingPlayerAnimation extends PlayerAnimationFrame {
    /**
     * Model limb lengths in blocks, used to turn a reach distance into a length scale. The hand
     * length is 10/16 of a block.
     */
    private static final float HAND_LIMB_LENGTH_BLOCKS = 0.625f;
    private static final float FOOT_LIMB_LENGTH_BLOCKS = 0.75f;  // 12/16

    private final AbstractClientPlayer player;
    /**
     * The indices must match the ordinal arguments passed to poseLimb and poseMantleArm.
     */
    private final float[] lengthScale = {1f, 1f, 1f, 1f}; // LEFT_HAND, RIGHT_HAND, LEFT_FOOT, RIGHT_FOOT

    public ClimbingPlayerAnimation(AbstractClientPlayer player) {
        this.player = player;
        // Register this frame as the local player's so its length scales can be looked up.
        if (Minecraft.m_91087_().f_91074_ == player) {
            // Registered here and again every frame, so the holder also picks up a frame made
            // before the local player existed.
            ClimbAnimationRenderer.ClimbAnimationRendererHolder.setLocal(this);
        }
    }

    public float lengthScale(int ordinal) {
        // An out-of-range ordinal gives the neutral scale of 1 and does not throw.
        if (ordinal < 0 || ordinal >= lengthScale.length) return 1f;
        return lengthScale[ordinal];
    }

    @Override
    public void setupAnim(float tickDelta) {
        // Reset the pose and length scales each frame.
        resetPose();
        // Scales must return to 1 each frame; otherwise a limb that is skipped this frame would
        // keep last frame's stretch.
        lengthScale[0] = 1f;
        lengthScale[1] = 1f;
        lengthScale[2] = 1f;
        lengthScale[3] = 1f;

        if (Minecraft.m_91087_().f_91074_ == player) {
            ClimbAnimationRenderer.ClimbAnimationRendererHolder.setLocal(this);
        }
        // Only drive pose for the local player; other players keep the default pose.
        if (Minecraft.m_91087_().f_91074_ != player) return;
        // Mantling is checked before climbing and only moves the arms; the legs keep the reset
        // pose.
        if (ClientState.mantling) {
            poseMantle();
            return;
        }
        if (!ClientState.climbing) return;

        poseLimb(0, ClimbData.Limb.LEFT_HAND, leftArm);
        poseLimb(1, ClimbData.Limb.RIGHT_HAND, rightArm);
        poseLimb(2, ClimbData.Limb.LEFT_FOOT, leftLeg);
        poseLimb(3, ClimbData.Limb.RIGHT_FOOT, rightLeg);
    }

    private void poseMantle() {
        Vec3 edge = ClientState.mantleTarget;
        if (edge == null) return;

        Vec3 leftJoint = ClimbingLogic.limbJointWorld(player, ClimbData.Limb.LEFT_HAND);
        Vec3 rightJoint = ClimbingLogic.limbJointWorld(player, ClimbData.Limb.RIGHT_HAND);
        if (leftJoint == null || rightJoint == null) return;

        poseMantleArm(leftArm, leftJoint, edge, 0);
        poseMantleArm(rightArm, rightJoint, edge, 1);
    }

    private void poseMantleArm(PlayerAnimationFrame.PlayerPart part, Vec3 joint, Vec3 edge, int ordinal) {
        Vec3 delta = edge.m_82546_(joint);
        ClimbAnimationRenderer.FrameInfo frame = ClimbAnimationRenderer.frameInfo();
        if (frame == null) return;

        double localSide = delta.m_82526_(frame.left());
        double localDown = -delta.f_82480_;
        double localForward = -delta.m_82526_(frame.forward());
        double horizontal = Math.sqrt(localSide * localSide + localForward * localForward);
        // Pitch is the angle from straight down, so a target directly below the joint gives 0.
        float pitch = (float) Math.atan2(horizontal, localDown);
        float yaw = (float) Math.atan2(localSide, localForward);

        // Keep the pull readable instead of over-rotating while the arms lift the torso.
        float t = ClientState.mantleProgress;
        // Smoothstep over the first 35% of progress; for example t = 0.175 gives a blend of 0.5,
        // and pitch is scaled by 0.91.
        float reachBlend = t < 0.35f ? t / 0.35f : 1f;
        reachBlend = reachBlend * reachBlend * (3f - 2f * reachBlend);
        pitch *= 0.82f + 0.18f * reachBlend;
        part.rot = new Vec3f(pitch, yaw, 0f);

        // The length scale has a floor of 0.05 so the limb never collapses to zero or turns inside
        // out.
        lengthScale[ordinal] = (float) Math.max(0.05, delta.m_82553_() / HAND_LIMB_LENGTH_BLOCKS);
    }

    private void poseLimb(int ordinal, ClimbData.Limb limbType, PlayerAnimationFrame.PlayerPart part) {
        Vec3 target = ClientState.visualLimbPoint(ordinal);
        if (target == null) return;
        Vec3 joint = ClimbingLogic.limbJointWorld(player, limbType);
        if (joint == null) return;

        Vec3 delta = target.m_82546_(joint);
        double distance = delta.m_82553_();
        // Below 1e-5 the direction is undefined, so the limb keeps its reset pose and a scale of
        // 1.
        if (distance < 1.0e-5) return;

        ClimbAnimationRenderer.FrameInfo frame = ClimbAnimationRenderer.frameInfo();
        if (frame == null) return;

        // Project delta into the body's local side/down/forward frame.
        double localSide = delta.m_82526_(frame.left());
        double localDown = -delta.f_82480_;
        double localForward = -delta.m_82526_(frame.forward());

        double horizontal = Math.sqrt(localSide * localSide + localForward * localForward);
        float pitch = (float) Math.atan2(horizontal, localDown);
        float yaw = (float) Math.atan2(localSide, localForward);

        part.rot = new Vec3f(pitch, yaw, 0f);

        // Stretch the limb so it spans the distance to the target.
        boolean isHand = limbType == ClimbData.Limb.LEFT_HAND || limbType == ClimbData.Limb.RIGHT_HAND;
        float modelLen = isHand ? HAND_LIMB_LENGTH_BLOCKS : FOOT_LIMB_LENGTH_BLOCKS;
        // For example, a foot 1.5 blocks from its hip gives a scale of 1.5 / 0.75 = 2.
        lengthScale[ordinal] = (float) Math.max(0.05, distance / modelLen);
    }

    @Override
    public FirstPersonMode getFirstPersonMode(float tickDelta) {
        // While climbing, the full third-person model is shown from the first-person camera so the
        // posed limbs are visible.
        if (ClientState.climbing) return FirstPersonMode.THIRD_PERSON_MODEL;
        return FirstPersonMode.NONE;
    }

    @Override
    public FirstPersonConfiguration getFirstPersonConfiguration(float tickDelta) {
        return new FirstPersonConfiguration()
            .setShowLeftArm(true)
            .setShowRightArm(true)
            .setShowLeftItem(true)
            .setShowRightItem(true);
    }
}
