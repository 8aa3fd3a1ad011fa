// Stand-in for Minecraft 1.20.1's ResourceKey; not the real class.
package net.minecraft.resources;

/** A registry entry's id. */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) { }
