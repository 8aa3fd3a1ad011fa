// Stand-in for Minecraft 1.20.1's MobCategory; not the real enum.
package net.minecraft.world.entity;

/** Spawn categories. */
public enum MobCategory {
    /** everything that isn't a mob */
    MISC
}
