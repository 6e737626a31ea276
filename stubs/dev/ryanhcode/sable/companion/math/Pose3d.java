// Stand-in for Sable's Pose3d: a sub-level's pose (world position, rotation point and yaw/pitch/roll) mapping plot positions to the world.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

public class Pose3d {
    private Vec3 position;
    private Vec3 rotationPoint;
    private final double[] m = new double[9];

    public Pose3d(Vec3 position, Vec3 rotationPoint, double yawDeg) {
        this.position = position;
        this.rotationPoint = rotationPoint;
        setRotation(yawDeg, 0, 0);
    }

    public Vec3 position() { return position; }

    public void setPosition(Vec3 position) { this.position = position; }

    /** Degrees. Yaw turns clockwise seen from above (about Y), pitch about X, roll about Z; applied roll, pitch, then yaw. */
    public void setRotation(double yawDeg, double pitchDeg, double rollDeg) {
        double[] ry = rotY(-Math.toRadians(yawDeg)), rx = rotX(Math.toRadians(pitchDeg)), rz = rotZ(Math.toRadians(rollDeg));
        double[] r = mul(ry, mul(rx, rz));
        System.arraycopy(r, 0, m, 0, 9);
    }

    /** Plot (local) position to world position. */
    public Vec3 transformPosition(Vec3 local) {
        double x = local.x - rotationPoint.x, y = local.y - rotationPoint.y, z = local.z - rotationPoint.z;
        return new Vec3(m[0] * x + m[1] * y + m[2] * z + position.x,
                m[3] * x + m[4] * y + m[5] * z + position.y,
                m[6] * x + m[7] * y + m[8] * z + position.z);
    }

    /** World position to plot (local) position. */
    public Vec3 transformPositionInverse(Vec3 world) {
        double x = world.x - position.x, y = world.y - position.y, z = world.z - position.z;
        return new Vec3(m[0] * x + m[3] * y + m[6] * z + rotationPoint.x,
                m[1] * x + m[4] * y + m[7] * z + rotationPoint.y,
                m[2] * x + m[5] * y + m[8] * z + rotationPoint.z);
    }


    private static double[] rotY(double a) { double c = Math.cos(a), s = Math.sin(a); return new double[]{c, 0, s, 0, 1, 0, -s, 0, c}; }
    private static double[] rotX(double a) { double c = Math.cos(a), s = Math.sin(a); return new double[]{1, 0, 0, 0, c, -s, 0, s, c}; }
    private static double[] rotZ(double a) { double c = Math.cos(a), s = Math.sin(a); return new double[]{c, -s, 0, s, c, 0, 0, 0, 1}; }

    private static double[] mul(double[] a, double[] b) {
        double[] r = new double[9];
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                r[i * 3 + j] = a[i * 3] * b[j] + a[i * 3 + 1] * b[3 + j] + a[i * 3 + 2] * b[6 + j];
        return r;
    }
}
