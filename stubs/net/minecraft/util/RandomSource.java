// Stand-in for Minecraft 1.20.1's RandomSource; not the real class.
package net.minecraft.util;

import java.util.Random;

/** Random numbers, seeded so runs repeat. */
public class RandomSource {
    private final Random random;

    /** from a seed */
    public RandomSource(long seed) { random = new Random(seed); }

    /** nextFloat: 0 to 1 */
    public float m_188501_() { return random.nextFloat(); }
}
