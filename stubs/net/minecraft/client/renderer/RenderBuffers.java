// Stand-in for Minecraft 1.20.1's RenderBuffers; not the real class.
package net.minecraft.client.renderer;

/** The client's draw buffers. */
public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    /** bufferSource */
    public MultiBufferSource.BufferSource m_110104_() { return bufferSource; }
}
