// Stand-in for Forge's ForgeRegistry; not the real class.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The one registry of a registry key: names and values both ways. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> BY_KEY = new HashMap<>();
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> names = new HashMap<>();

    private ForgeRegistry(ResourceKey<Registry<V>> key) { this.key = key; }

    /** of: the registry of a key, made on first use */
    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) BY_KEY.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) k));
    }

    /** register: a name taken twice fails */
    @Override
    public void register(ResourceLocation name, V value) {
        if (values.containsKey(name)) throw new IllegalStateException("Duplicate registration " + name);
        values.put(name, value);
        names.put(value, name);
    }

    /** getValue */
    @Override
    public V getValue(ResourceLocation name) { return values.get(name); }

    /** getKey */
    @Override
    public ResourceLocation getKey(V value) { return names.get(value); }

    /** getValues */
    @Override
    public Collection<V> getValues() { return Collections.unmodifiableCollection(values.values()); }

    /** getRegistryKey */
    @Override
    public ResourceKey<Registry<V>> getRegistryKey() { return key; }
}
