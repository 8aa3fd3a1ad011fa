// Stand-in for Minecraft 1.20.1's VertexConsumer; not the real class.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Takes vertices; the host only counts them, so attributes are accepted and dropped. */
@FunctionalInterface
public interface VertexConsumer {
    /** endVertex: one vertex done */
    void m_5752_();

    /** vertex: position through a matrix */
    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) { return this; }

    /** color, 0..1 */
    default VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }

    /** color, 0..255 */
    default VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }

    /** uv: texture coordinates */
    default VertexConsumer m_7421_(float u, float v) { return this; }

    /** overlayCoords */
    default VertexConsumer m_86008_(int overlay) { return this; }

    /** uv2: packed light */
    default VertexConsumer m_85969_(int light) { return this; }

    /** normal through a matrix */
    default VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) { return this; }
}
