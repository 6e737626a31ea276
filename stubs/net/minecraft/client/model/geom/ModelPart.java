// Stand-in for Minecraft's ModelPart: a baked tree of named parts, each with cubes and a pose.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * No render method here, unlike Minecraft's ModelPart, which draws its cubes and children into a
 * VertexConsumer.
 */
public final class ModelPart {
    /** A baked box: its corners in the part's space and its texture size. */
    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, int texOffsU, int texOffsV, boolean mirror) {}

    public float x, y, z, xRot, yRot, zRot;
    public float xScale = 1.0F, yScale = 1.0F, zScale = 1.0F;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void setInitialPose(PartPose pose) { this.initialPose = pose; }

    public void loadPose(PartPose pose) {
        x = pose.x; y = pose.y; z = pose.z;
        xRot = pose.xRot; yRot = pose.yRot; zRot = pose.zRot;
        xScale = yScale = zScale = 1.0F;
    }
}
