// Stand-in for Minecraft 1.20.1's EntityRenderer; not the real class.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Draws one kind of entity. */
public abstract class EntityRenderer<T extends Entity> {
    /**
     * Always returned here; Minecraft reads the level's block and sky light.
     */
    private static final int FULL_LIGHT = 15 << 4 | 15 << 20;
    /** shadowRadius */
    protected float f_114477_;

    /** a renderer built from the context */
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** render: the base draws nothing (no name tags here) */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);

    /** getPackedLightCoords: full block and sky light (the host has no light engine) */
    public final int m_114505_(T entity, float partialTick) { return FULL_LIGHT; }
}
