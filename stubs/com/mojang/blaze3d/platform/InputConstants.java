// Stand-in for Minecraft 1.20.1's InputConstants; not the real class.
package com.mojang.blaze3d.platform;

/** Input constants. */
public final class InputConstants {
    /** What a key mapping's code means: a keyboard key or a mouse button. */
    public enum Type { KEYSYM, MOUSE }
}
