// Stand-in for Minecraft 1.20.1's ResourceLocation; not the real class.
package net.minecraft.resources;

/** A namespaced id, `namespace:path`. */
public record ResourceLocation(String namespace, String path) {
    /** `namespace:path` */
    @Override
    public String toString() { return namespace + ":" + path; }
}
