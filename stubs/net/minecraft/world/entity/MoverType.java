// Stand-in for Minecraft 1.20.1's MoverType; not the real enum.
package net.minecraft.world.entity;

/** What moves an entity. */
public enum MoverType {
    /** its own motion */
    SELF
}
