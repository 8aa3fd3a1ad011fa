// Stand-in for Forge's IForgeRegistry; not the real class.
package net.minecraftforge.registries;

import java.util.Collection;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry of values by name. */
public interface IForgeRegistry<V> {
    /** register a value under a name */
    void register(ResourceLocation key, V value);

    /** getValue: the value of a name, or null */
    V getValue(ResourceLocation key);

    /** getKey: the name of a value, or null */
    ResourceLocation getKey(V value);

    /** getValues, in registration order */
    Collection<V> getValues();

    /** getRegistryKey */
    ResourceKey<Registry<V>> getRegistryKey();
}
