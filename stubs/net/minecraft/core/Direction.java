// Stand-in for Minecraft 1.20.1's Direction; not the real enum.
package net.minecraft.core;

/** A block face. */
public enum Direction {
    /** -Y */
    DOWN(0, -1, 0),
    /** +Y */
    UP(0, 1, 0),
    /** -Z */
    NORTH(0, 0, -1),
    /** +Z */
    SOUTH(0, 0, 1),
    /** -X */
    WEST(-1, 0, 0),
    /** +X */
    EAST(1, 0, 0);

    private final int x, y, z;

    Direction(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getStepX */
    public int m_122429_() { return x; }

    /** getStepY */
    public int m_122430_() { return y; }

    /** getStepZ */
    public int m_122431_() { return z; }

    /** get3DDataValue */
    public int m_122411_() { return ordinal(); }

    /** from3DDataValue */
    public static Direction m_122376_(int value) { return values()[Math.abs(value % 6)]; }

    /** getOpposite */
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }

    /** getAxis */
    public Axis m_122434_() { return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z; }

    /** The three axes. */
    public enum Axis {
        /** east-west */
        X,
        /** up-down */
        Y,
        /** north-south */
        Z;

        /** isHorizontal */
        public boolean m_122479_() { return this != Y; }
    }
}
