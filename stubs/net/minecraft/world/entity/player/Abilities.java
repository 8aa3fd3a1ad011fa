// Stand-in for Minecraft 1.20.1's Abilities; not the real class.
package net.minecraft.world.entity.player;

/** A player's game-mode abilities. */
public class Abilities {
    /** instabuild */
    public boolean f_35937_;
}
