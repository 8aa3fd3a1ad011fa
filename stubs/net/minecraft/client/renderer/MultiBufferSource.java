// Stand-in for Minecraft 1.20.1's MultiBufferSource; not the real class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import host.Out;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Gives a vertex consumer per render type. */
public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** Counts vertices per render type; a flush prints and clears the counts. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Integer> vertices = new LinkedHashMap<>();

        /** getBuffer: a consumer counting into this type */
        @Override
        public VertexConsumer m_6299_(RenderType type) { return () -> vertices.merge(type, 1, Integer::sum); }

        /** endBatch: flushes one type */
        public void m_109912_(RenderType type) {
            Integer count = vertices.remove(type);
            // Prints a count where Minecraft's endBatch would draw the buffer.
            if (count != null) Out.print("render", type.name() + ": " + count + " vertices");
        }

        /** endBatch: flushes every type drawn since the last flush */
        public void m_109911_() { for (RenderType type : List.copyOf(vertices.keySet())) m_109912_(type); }
    }
}
