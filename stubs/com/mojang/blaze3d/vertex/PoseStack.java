// Stand-in for Blaze3D's PoseStack: a stack of poses made of a translation and a scale.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Blaze3D poses are matrices with rotate and scale calls. This stub has neither, so poses only
 * translate and their scale stays 1.
 */
public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(0, 0, 0, 1, 1, 1));
    }

    public void pushPose() {
        Pose p = stack.peek();
        stack.push(new Pose(p.tx, p.ty, p.tz, p.sx, p.sy, p.sz));
    }

    public void popPose() {
        if (stack.size() <= 1) throw new IllegalStateException("PoseStack underflow");
        stack.pop();
    }

    public void translate(double x, double y, double z) {
        Pose p = stack.peek();
        p.tx += p.sx * x;
        p.ty += p.sy * y;
        p.tz += p.sz * z;
    }

    public Pose last() {
        return stack.peek();
    }

    public static final class Pose {
        double tx, ty, tz, sx, sy, sz;

        Pose(double tx, double ty, double tz, double sx, double sy, double sz) {
            this.tx = tx; this.ty = ty; this.tz = tz; this.sx = sx; this.sy = sy; this.sz = sz;
        }

        /** Stand-in: the point (x, y, z) moved by this pose. */
        public double[] transform(double x, double y, double z) {
            return new double[] {tx + sx * x, ty + sy * y, tz + sz * z};
        }
    }
}
