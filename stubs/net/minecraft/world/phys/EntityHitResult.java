// Stand-in for Minecraft 1.20.1's EntityHitResult; not the real class.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

/** A ray's hit on an entity. */
public class EntityHitResult extends HitResult {
    private final Entity entity;

    /** a hit on an entity at a point */
    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    /** getType */
    @Override
    public Type m_6662_() { return Type.ENTITY; }

    /** getEntity */
    public Entity m_82443_() { return entity; }
}
