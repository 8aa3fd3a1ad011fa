// Stand-in for Minecraft 1.20.1's OverlayTexture; not the real class.
package net.minecraft.client.renderer.texture;

/** The damage/flash overlay. */
public class OverlayTexture {
    /** NO_OVERLAY: packed overlay coordinates for none */
    public static final int f_118083_ = 0;
}
