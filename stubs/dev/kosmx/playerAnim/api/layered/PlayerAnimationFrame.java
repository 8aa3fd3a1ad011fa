// Stand-in for PlayerAnimator's PlayerAnimationFrame; not the real class.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.core.util.Vec3f;

/** A layer posed in code, limb by limb. */
public abstract class PlayerAnimationFrame implements IAnimation {
    /** leftArm */
    public final PlayerPart leftArm = new PlayerPart();
    /** rightArm */
    public final PlayerPart rightArm = new PlayerPart();
    /** leftLeg */
    public final PlayerPart leftLeg = new PlayerPart();
    /** rightLeg */
    public final PlayerPart rightLeg = new PlayerPart();

    /** resetPose: every part back to unset */
    public void resetPose() {
        // Four limbs, rotation only; PlayerAnimator's frame also has head and body.
        for (PlayerPart part : new PlayerPart[] {leftArm, rightArm, leftLeg, rightLeg}) part.rot = null;
    }

    /** One limb's pose. */
    public static class PlayerPart {
        /** rot: rotation in radians, or null for the model's own */
        public Vec3f rot;
    }
}
