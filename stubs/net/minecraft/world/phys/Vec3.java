// Stand-in for Minecraft 1.20.1's Vec3; not the real class.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

/** An immutable 3D vector. */
public class Vec3 {
    /** ZERO */
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
    /** x */
    public final double f_82479_;
    /** y */
    public final double f_82480_;
    /** z */
    public final double f_82481_;

    /** (x, y, z) */
    public Vec3(double x, double y, double z) {
        f_82479_ = x;
        f_82480_ = y;
        f_82481_ = z;
    }

    /** atCenterOf: the centre of a block */
    public static Vec3 m_82512_(Vec3i p) {
        return new Vec3(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5);
    }

    /** normalize */
    public Vec3 m_82541_() {
        double len = m_82553_();
        return len < 1.0E-4 ? f_82478_ : m_82490_(1.0 / len);
    }

    /** add */
    public Vec3 m_82549_(Vec3 v) { return m_82520_(v.f_82479_, v.f_82480_, v.f_82481_); }

    /** subtract */
    public Vec3 m_82546_(Vec3 v) { return m_82520_(-v.f_82479_, -v.f_82480_, -v.f_82481_); }

    /** scale */
    public Vec3 m_82490_(double f) { return new Vec3(f_82479_ * f, f_82480_ * f, f_82481_ * f); }

    /** add */
    public Vec3 m_82520_(double x, double y, double z) { return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z); }

    /** dot */
    public double m_82526_(Vec3 v) { return f_82479_ * v.f_82479_ + f_82480_ * v.f_82480_ + f_82481_ * v.f_82481_; }

    /** cross */
    public Vec3 m_82537_(Vec3 v) {
        return new Vec3(f_82480_ * v.f_82481_ - f_82481_ * v.f_82480_, f_82481_ * v.f_82479_ - f_82479_ * v.f_82481_,
                f_82479_ * v.f_82480_ - f_82480_ * v.f_82479_);
    }

    /** length */
    public double m_82553_() { return Math.sqrt(m_82556_()); }

    /** lengthSqr */
    public double m_82556_() { return m_82526_(this); }

    /** distanceTo */
    public double m_82554_(Vec3 v) { return Math.sqrt(m_82557_(v)); }

    /** distanceToSqr */
    public double m_82557_(Vec3 v) { return m_82546_(v).m_82556_(); }

    /** lerp: this at 0, v at 1 */
    public Vec3 m_165921_(Vec3 v, double t) { return m_82549_(v.m_82546_(this).m_82490_(t)); }

    /** equal components */
    @Override
    public boolean equals(Object o) {
        // Compares with ==, so 0.0 equals -0.0 and NaN never equals itself, unlike Minecraft,
        // which uses Double.compare.
        return o instanceof Vec3 v && v.f_82479_ == f_82479_ && v.f_82480_ == f_82480_ && v.f_82481_ == f_82481_;
    }

    /** from the components */
    @Override
    public int hashCode() {
        return Double.hashCode(f_82479_) * 961 + Double.hashCode(f_82480_) * 31 + Double.hashCode(f_82481_);
    }
}
