// Stand-in for Minecraft 1.20.1's SoundSource; not the real enum.
package net.minecraft.sounds;

/** Sound volume categories. */
public enum SoundSource {
    /** blocks */
    BLOCKS,
    /** players */
    PLAYERS
}
