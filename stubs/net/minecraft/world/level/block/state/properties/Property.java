// Stand-in for Minecraft 1.20.1's Property; not the real class.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A block state property. */
public abstract class Property<T extends Comparable<T>> {
    private final List<T> values;

    /** with its possible values */
    protected Property(List<T> values) {
        this.values = values;
    }

    /** the possible values (internal) */
    public List<T> values() {
        return values;
    }
}
