// Stand-in for PlayerAnimator's Vec3f; not the real class.
package dev.kosmx.playerAnim.core.util;

/** Three floats. */
public record Vec3f(float x, float y, float z) {
}
