// Stand-in for Minecraft 1.20.1's HitResult; not the real class.
package net.minecraft.world.phys;

/** What a ray hit, and where. */
public abstract class HitResult {
    private final Vec3 location;

    /** at a point */
    protected HitResult(Vec3 location) { this.location = location; }

    /** getType */
    public abstract Type m_6662_();

    /** getLocation */
    public Vec3 m_82450_() { return location; }

    /** The kinds of hit. */
    public enum Type {
        /** nothing */
        MISS,
        /** a block */
        BLOCK,
        /** an entity */
        ENTITY
    }
}
