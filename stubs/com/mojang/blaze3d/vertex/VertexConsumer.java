// Stand-in for Blaze3D's VertexConsumer: the vertex sink the renderers write into.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setNormal(float x, float y, float z);

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        double[] p = pose.transform(x, y, z);
        return addVertex((float) p[0], (float) p[1], (float) p[2]);
    }

    default VertexConsumer setColor(float red, float green, float blue, float alpha) {
        return setColor((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }

    /**
     * Only undoes scale and renormalizes, with no rotation, unlike Minecraft, which applies the
     * pose's normal matrix.
     */
    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        double[] s = {pose.sx, pose.sy, pose.sz};
        double nx = x / s[0], ny = y / s[1], nz = z / s[2];
        double len = Math.sqrt(nx * nx + ny * ny + nz * nz);
        if (len == 0) return setNormal(x, y, z);
        return setNormal((float) (nx / len), (float) (ny / len), (float) (nz / len));
    }
}
