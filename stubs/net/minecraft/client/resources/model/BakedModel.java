// Stand-in for Minecraft 1.20.1's BakedModel; not the real class.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/** A block's model. */
@FunctionalInterface
public interface BakedModel {
    /** getParticleIcon: the model's particle sprite */
    TextureAtlasSprite m_6160_();
}
