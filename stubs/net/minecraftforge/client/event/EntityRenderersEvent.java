// Stand-in for Forge's EntityRenderersEvent; not the real class.
package net.minecraftforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

/** Events about entity renderers. */
public abstract class EntityRenderersEvent extends Event {
    /** Posted on the mod bus to register entity renderers. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        /** registerEntityRenderer: hands the provider to the entity render dispatcher */
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            Minecraft.m_91087_().m_91290_().register(type, provider);
        }
    }
}
