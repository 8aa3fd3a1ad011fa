// Stand-in for Minecraft 1.20.1's InteractionResult; not the real enum.
package net.minecraft.world;

/** The outcome of a use. */
public enum InteractionResult {
    /** done, with a hand swing */
    SUCCESS,
    /** done, no swing */
    CONSUME,
    /** nothing done; others may act */
    PASS,
    /** refused */
    FAIL;

    /** sidedSuccess */
    public static InteractionResult m_19078_(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
