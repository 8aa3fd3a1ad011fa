// Stand-in for Minecraft 1.20.1's TextureAtlasSprite; not the real class.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** A named texture on an atlas; here each sprite spans its whole atlas. */
public class TextureAtlasSprite {
    /**
     * Spans the whole atlas here; Minecraft maps into the sprite's own region.
     */
    private static final double SPRITE_PIXELS = 16.0;
    private final ResourceLocation atlas;
    private final ResourceLocation name;

    /** a sprite of this name on an atlas */
    public TextureAtlasSprite(ResourceLocation atlas, ResourceLocation name) {
        this.atlas = atlas;
        this.name = name;
    }

    /** atlasLocation */
    public ResourceLocation m_247685_() { return atlas; }

    /** getU: a sprite pixel column 0..16 on the atlas, 0..1 */
    public float m_118367_(double u) { return (float) (u / SPRITE_PIXELS); }

    /** getV: a sprite pixel row 0..16 on the atlas, 0..1 */
    public float m_118393_(double v) { return (float) (v / SPRITE_PIXELS); }

    /** the sprite's name */
    @Override
    public String toString() { return name.toString(); }
}
