// Stand-in for Forge's RegistryObject; not the real class.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

/** A registry entry that resolves when its registry is filled. */
public final class RegistryObject<T> implements Supplier<T> {
    final ResourceLocation id;
    T value;

    RegistryObject(ResourceLocation id) { this.id = id; }

    /** get: the registered value; fails before registration */
    @Override
    public T get() {
        // Throws IllegalStateException here; Forge throws NullPointerException.
        if (value == null) throw new IllegalStateException("Registry Object not present: " + id);
        return value;
    }
}
