// Stand-in for Minecraft 1.20.1's BlockPos; not the real class.
package net.minecraft.core;

/** A block's position; every one is immutable here. */
public class BlockPos extends Vec3i {
    /** ZERO */
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
    /** asLong's bits: x, z, y */
    private static final int XZ_BITS = 26, Y_BITS = 12;

    /** at x, y, z */
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    /** relative: one step toward a direction */
    public BlockPos m_121945_(Direction d) {
        return new BlockPos(m_123341_() + d.m_122429_(), m_123342_() + d.m_122430_(), m_123343_() + d.m_122431_());
    }

    /** above */
    public BlockPos m_7494_() { return m_121945_(Direction.UP); }

    /** immutable: this position */
    public BlockPos m_7949_() { return this; }

    /** asLong: the three coordinates packed into one long */
    public long m_121878_() {
        long xz = (1L << XZ_BITS) - 1;
        return (m_123341_() & xz) << (XZ_BITS + Y_BITS) | (m_123343_() & xz) << Y_BITS | (m_123342_() & ((1L << Y_BITS) - 1));
    }

    /** of: unpacks asLong */
    public static BlockPos m_122022_(long packed) {
        // Shifting each field to the top and back sign-extends it.
        return new BlockPos((int) (packed >> (XZ_BITS + Y_BITS)), (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS)),
                (int) (packed << (64 - XZ_BITS - Y_BITS) >> (64 - XZ_BITS)));
    }
}
