// Stand-in for Minecraft's Camera: where the view is, read by level render stages.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;

    public Vec3 getPosition() { return position; }

    /** Stand-in: places the camera, as the game renderer does each frame. */
    public void setPosition(Vec3 position) { this.position = position; }

    public void setRotation(float yRot, float xRot) {
        // Only stores angles; Minecraft also updates the look vectors.
        this.yRot = yRot;
        this.xRot = xRot;
    }
}
