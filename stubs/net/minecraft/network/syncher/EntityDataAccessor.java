// Stand-in for Minecraft 1.20.1's EntityDataAccessor; not the real class.
package net.minecraft.network.syncher;

/** A synced value's id. */
public class EntityDataAccessor<T> {
    final int id;

    EntityDataAccessor(int id) { this.id = id; }
}
