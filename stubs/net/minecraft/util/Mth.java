// Stand-in for Minecraft 1.20.1's Mth; not the real class.
package net.minecraft.util;

/** Math helpers. */
public final class Mth {
    /** clamp */
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** floor */
    public static int m_14107_(double value) { return (int) Math.floor(value); }
}
