// Stand-in for PlayerAnimator's FirstPersonConfiguration; not the real class.
package dev.kosmx.playerAnim.api.firstPerson;

/** Which arms and items a first-person animation shows. */
public class FirstPersonConfiguration {
    /**
     * Setters only; PlayerAnimator's class also has getters.
     */
    private boolean showLeftArm;
    private boolean showRightArm;
    private boolean showLeftItem;
    private boolean showRightItem;

    /** setShowLeftArm */
    public FirstPersonConfiguration setShowLeftArm(boolean show) {
        showLeftArm = show;
        return this;
    }

    /** setShowRightArm */
    public FirstPersonConfiguration setShowRightArm(boolean show) {
        showRightArm = show;
        return this;
    }

    /** setShowLeftItem */
    public FirstPersonConfiguration setShowLeftItem(boolean show) {
        showLeftItem = show;
        return this;
    }

    /** setShowRightItem */
    public FirstPersonConfiguration setShowRightItem(boolean show) {
        showRightItem = show;
        return this;
    }
}
