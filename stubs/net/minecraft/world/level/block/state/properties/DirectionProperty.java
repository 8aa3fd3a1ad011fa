// Stand-in for Minecraft 1.20.1's DirectionProperty; not the real class.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import net.minecraft.core.Direction;

/** A property holding a direction. */
public class DirectionProperty extends Property<Direction> {
    /**
     * No name, unlike Minecraft's properties.
     */
    DirectionProperty(Direction... values) { super(List.of(values)); }
}
