// Stand-in for Minecraft 1.20.1's Vec3i; not the real class.
package net.minecraft.core;

/** Three whole-number coordinates. */
public class Vec3i {
    private final int x, y, z;

    /** at x, y, z */
    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX */
    public int m_123341_() { return x; }

    /** getY */
    public int m_123342_() { return y; }

    /** getZ */
    public int m_123343_() { return z; }

    /** equal coordinates */
    @Override
    public boolean equals(Object o) { return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z; }

    /** from the coordinates */
    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }
}
