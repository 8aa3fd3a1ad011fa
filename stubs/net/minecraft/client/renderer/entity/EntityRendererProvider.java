// Stand-in for Minecraft 1.20.1's EntityRendererProvider; not the real class.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** Builds an entity renderer. */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create */
    EntityRenderer<T> m_174009_(Context context);

    /** What renderers are built with. */
    class Context {
    }
}
