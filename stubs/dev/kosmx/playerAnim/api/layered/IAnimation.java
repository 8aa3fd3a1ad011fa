// Stand-in for PlayerAnimator's IAnimation; not the real class.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;

/** One animation layer of a player. */
public interface IAnimation {
    /** setupAnim: poses the layer for this frame */
    void setupAnim(float tickDelta);

    /** getFirstPersonMode */
    default FirstPersonMode getFirstPersonMode(float tickDelta) { return FirstPersonMode.NONE; }

    /** getFirstPersonConfiguration */
    default FirstPersonConfiguration getFirstPersonConfiguration(float tickDelta) {
        return new FirstPersonConfiguration();
    }
}
