// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher; not the real class.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** The renderer of each entity type; players get the player renderer. */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final PlayerRenderer playerRenderer = new PlayerRenderer(new EntityRendererProvider.Context());

    /** getRenderer: the player renderer for client players, else the type's registered one (or null) */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        // Minecraft picks the wide or slim renderer by skin; this stub has only one.
        if (entity instanceof AbstractClientPlayer) return (EntityRenderer<? super T>) (EntityRenderer<?>) playerRenderer;
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** builds and keeps the renderer of an entity type */
    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        renderers.put(type, provider.m_174009_(new EntityRendererProvider.Context()));
    }
}
