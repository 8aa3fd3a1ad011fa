// Stand-in for Minecraft 1.20.1's InteractionHand; not the real enum.
package net.minecraft.world;

/** A hand. */
public enum InteractionHand {
    /** the main hand */
    MAIN_HAND,
    /** the off hand */
    OFF_HAND
}
