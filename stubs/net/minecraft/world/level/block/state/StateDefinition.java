// Stand-in for Minecraft 1.20.1's StateDefinition; not the real class.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/** A block's properties and states. */
public final class StateDefinition {
    /** Collects a block's properties. */
    public static class Builder<O, S> {
        private final List<Property<?>> properties = new ArrayList<>();

        /** add */
        public Builder<O, S> m_61104_(Property<?>... added) {
            // The game rejects a duplicate property, or one with fewer than two values, while this
            // adds any property unchecked.
            properties.addAll(List.of(added));
            return this;
        }

        /** builds the block's states; the first (internal) */
        public BlockState build(Block block) {
            List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>(List.of(Map.of()));
            for (Property<?> p : properties) {
                List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<Property<?>, Comparable<?>> c : combos) {
                    for (Comparable<?> v : p.values()) {
                        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                        m.put(p, v);
                        next.add(m);
                    }
                }
                combos = next;
            }
            Map<Map<Property<?>, Comparable<?>>, BlockState> table = new HashMap<>();
            for (Map<Property<?>, Comparable<?>> c : combos) table.put(c, new BlockState(block, c, table));
            return table.get(combos.get(0));
        }
    }
}
