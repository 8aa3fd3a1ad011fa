// Stand-in for Minecraft 1.20.1's SynchedEntityData; not the real class.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

/** An entity's synced values by id. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> DEFINED = new HashMap<>();
    private final Map<Integer, Object> values = new HashMap<>();

    /** defineId */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = DEFINED.merge(owner, 1, Integer::sum) - 1;
        for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) id += DEFINED.getOrDefault(c, 0);
        return new EntityDataAccessor<>(id);
    }

    /** define: the starting value; each id once */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.putIfAbsent(key.id, value) != null) throw new IllegalArgumentException("Duplicate id " + key.id);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) { return (T) values.get(key.id); }

    /** set: a defined value */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.id)) throw new IllegalArgumentException("Undefined id " + key.id);
        values.put(key.id, value);
    }
}
