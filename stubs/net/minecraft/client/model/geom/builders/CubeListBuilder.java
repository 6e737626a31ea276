// Stand-in for Minecraft's CubeListBuilder: the boxes of one model part, with texture offsets.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    private final List<ModelPart.Cube> cubes = new ArrayList<>();
    private int xTexOffs;
    private int yTexOffs;
    private boolean mirror;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int x, int y) {
        this.xTexOffs = x;
        this.yTexOffs = y;
        return this;
    }

    public CubeListBuilder mirror() {
        return mirror(true);
    }

    public CubeListBuilder mirror(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public CubeListBuilder addBox(float originX, float originY, float originZ, float dimX, float dimY, float dimZ, CubeDeformation grow) {
        // Minecraft keeps a cube definition and applies the growth only when the part is baked,
        // but this stub stores the grown bounds at once.
        cubes.add(new ModelPart.Cube(originX - grow.growX, originY - grow.growY, originZ - grow.growZ,
                originX + dimX + grow.growX, originY + dimY + grow.growY, originZ + dimZ + grow.growZ, xTexOffs, yTexOffs, mirror));
        return this;
    }

    List<ModelPart.Cube> getCubes() {
        return List.copyOf(cubes);
    }
}
