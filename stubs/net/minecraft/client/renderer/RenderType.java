// Stand-in for Minecraft 1.20.1's RenderType; not the real class.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** A kind of draw, by name; vertices are counted per render type. */
public record RenderType(String name) {
    private static final RenderType LINES = new RenderType("lines");

    /** lines */
    public static RenderType m_110504_() { return LINES; }

    /** entity cutout of a texture */
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout(" + texture + ")");
    }
}
