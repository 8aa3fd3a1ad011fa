// Stand-in for Minecraft 1.20.1's AABB; not the real class.
package net.minecraft.world.phys;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** An axis-aligned box. */
public class AABB {
    // The faces a ray enters through, by axis, moving toward minus then plus.
    private static final Direction[][] ENTRY_FACES = {
            {Direction.EAST, Direction.WEST}, {Direction.UP, Direction.DOWN}, {Direction.SOUTH, Direction.NORTH}};
    /** minX */
    public final double f_82288_;
    /** minY */
    public final double f_82289_;
    /** minZ */
    public final double f_82290_;
    /** maxX */
    public final double f_82291_;
    /** maxY */
    public final double f_82292_;
    /** maxZ */
    public final double f_82293_;

    /** between two corners */
    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2);
        f_82289_ = Math.min(y1, y2);
        f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2);
        f_82292_ = Math.max(y1, y2);
        f_82293_ = Math.max(z1, z2);
    }

    /** between two corners */
    public AABB(Vec3 a, Vec3 b) { this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_); }

    /** inflate: grown on every side */
    public AABB m_82400_(double d) {
        return new AABB(f_82288_ - d, f_82289_ - d, f_82290_ - d, f_82291_ + d, f_82292_ + d, f_82293_ + d);
    }

    /** move */
    public AABB m_82386_(double x, double y, double z) {
        return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    /** getCenter */
    public Vec3 m_82399_() {
        return new Vec3((f_82288_ + f_82291_) / 2, (f_82289_ + f_82292_) / 2, (f_82290_ + f_82293_) / 2);
    }

    /** getXsize */
    public double m_82362_() { return f_82291_ - f_82288_; }

    /** getZsize */
    public double m_82385_() { return f_82293_ - f_82290_; }

    /** the low side along an axis (internal) */
    public double min(Direction.Axis a) {
        return a == Direction.Axis.X ? f_82288_ : a == Direction.Axis.Y ? f_82289_ : f_82290_;
    }

    /** the high side along an axis (internal) */
    public double max(Direction.Axis a) {
        return a == Direction.Axis.X ? f_82291_ : a == Direction.Axis.Y ? f_82292_ : f_82293_;
    }

    /** intersects (internal) */
    public boolean intersects(AABB o) {
        return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_
                && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
    }

    /** clip: where from..to enters, or null (internal) */
    @Nullable
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        double enter = Double.NEGATIVE_INFINITY, leave = Double.POSITIVE_INFINITY;
        Direction face = null;
        for (Direction.Axis a : Direction.Axis.values()) {
            double start = a == Direction.Axis.X ? from.f_82479_ : a == Direction.Axis.Y ? from.f_82480_ : from.f_82481_;
            double d = (a == Direction.Axis.X ? to.f_82479_ : a == Direction.Axis.Y ? to.f_82480_ : to.f_82481_) - start;
            if (Math.abs(d) < 1.0E-9) {
                if (start < min(a) || start > max(a)) return null;
                continue;
            }
            double t1 = (min(a) - start) / d, t2 = (max(a) - start) / d;
            if (Math.min(t1, t2) > enter) {
                enter = Math.min(t1, t2);
                face = ENTRY_FACES[a.ordinal()][d > 0 ? 1 : 0];
            }
            leave = Math.min(leave, Math.max(t1, t2));
        }
        if (face == null || enter > leave || enter < 0 || enter > 1) return null;
        return new BlockHitResult(from.m_165921_(to, enter), face, pos);
    }
}
