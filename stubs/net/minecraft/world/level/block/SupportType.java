// Stand-in for Minecraft 1.20.1's SupportType; not the real enum.
package net.minecraft.world.level.block;

/** How much of a face must be solid. */
public enum SupportType {
    /** the whole face */
    FULL
}
