// Stand-in for Minecraft 1.20.1's DamageSource; not the real class.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

/** A damage. */
public class DamageSource {
    private final ResourceKey<DamageType> type;
    @Nullable
    private final Entity attacker;

    /** of a type, by an attacker or null */
    public DamageSource(ResourceKey<DamageType> type, @Nullable Entity attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    /** is: of this type */
    public boolean m_276093_(ResourceKey<DamageType> other) { return type.equals(other); }

    /** getEntity: the attacker */
    @Nullable
    public Entity m_7639_() { return attacker; }

    /** the type's name, e.g. fall */
    @Override
    public String toString() { return type.location().path(); }
}
