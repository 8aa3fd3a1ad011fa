// Stand-in for PlayerAnimator's FirstPersonMode; not the real class.
package dev.kosmx.playerAnim.api.firstPerson;

/** How an animation shows in first person. */
public enum FirstPersonMode {
    /** the normal first-person view */
    NONE,
    /** the third-person model drawn from the first-person camera */
    THIRD_PERSON_MODEL;

    private static boolean firstPersonPass;

    /** isFirstPersonPass: whether the player model is being drawn for the first-person view */
    public static boolean isFirstPersonPass() { return firstPersonPass; }

    /** marks the start and end of a first-person pass */
    public static void setFirstPersonPass(boolean pass) { firstPersonPass = pass; }
}
