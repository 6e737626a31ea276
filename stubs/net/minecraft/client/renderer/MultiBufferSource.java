// Stand-in for Minecraft's MultiBufferSource: hands out a vertex buffer per render type; BufferSource records the vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /** Stand-in: one recorded vertex (position after the pose, colour 0-255, normal). */
    record Vertex(float x, float y, float z, int red, int green, int blue, int alpha, float normalX, float normalY, float normalZ) {}

    /**
     * Records vertices instead of drawing them; Minecraft's BufferSource uploads and draws each
     * batch on endBatch, which this stub lacks.
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Recorder> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return buffers.computeIfAbsent(renderType, t -> new Recorder());
        }



        /** Stand-in: every vertex written for the render type, in order. */
        public List<Vertex> vertices(RenderType renderType) {
            Recorder r = buffers.get(renderType);
            if (r == null) return List.of();
            r.finish();
            return List.copyOf(r.done);
        }

        /** Stand-in: forget all recorded vertices. */
        public void clear() {
            buffers.clear();
        }
    }

    /** Collects vertices; a vertex is complete when the next one starts or the batch ends. */
    final class Recorder implements VertexConsumer {
        private final List<Vertex> done = new ArrayList<>();
        private float[] pos;
        private int[] color = {255, 255, 255, 255};
        private float[] normal = {0, 1, 0};

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            finish();
            pos = new float[] {x, y, z};
            // Unset colour and normal default to opaque white and straight up here; Minecraft's
            // BufferBuilder throws when a vertex leaves out an element its format needs.
            color = new int[] {255, 255, 255, 255};
            normal = new float[] {0, 1, 0};
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            color = new int[] {red, green, blue, alpha};
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            normal = new float[] {x, y, z};
            return this;
        }

        void finish() {
            if (pos == null) return;
            done.add(new Vertex(pos[0], pos[1], pos[2], color[0], color[1], color[2], color[3], normal[0], normal[1], normal[2]));
            pos = null;
        }
    }
}
