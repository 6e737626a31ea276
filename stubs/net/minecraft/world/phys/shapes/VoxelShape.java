// Stand-in for Minecraft's VoxelShape: a block's shape as a list of boxes in block-local coordinates.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean isEmpty() { return boxes.isEmpty(); }
    public List<AABB> toAabbs() { return boxes; }

    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB b = boxes.get(0);
        for (AABB o : boxes) b = b.minmax(o);
        return b;
    }

    public double min(Direction.Axis axis) { return boxes.isEmpty() ? Double.POSITIVE_INFINITY : bounds().min(axis); }
    public double max(Direction.Axis axis) { return boxes.isEmpty() ? Double.NEGATIVE_INFINITY : bounds().max(axis); }

    public VoxelShape move(double x, double y, double z) {
        List<AABB> moved = new ArrayList<>();
        for (AABB b : boxes) moved.add(b.move(x, y, z));
        return new VoxelShape(moved);
    }

    /** The first point where the segment from -> to meets this shape placed at pos; null if it misses. */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        if (boxes.isEmpty()) return null;
        Vec3 delta = to.subtract(from);
        if (delta.lengthSqr() < 1.0E-7) return null;
        Vec3 probe = from.add(delta.scale(0.001));
        for (AABB b : boxes) {
            if (b.move(pos).contains(probe)) return new BlockHitResult(probe, Direction.getNearest(delta.x, delta.y, delta.z).getOpposite(), pos, true);
        }
        BlockHitResult best = null;
        double bestDist = Double.MAX_VALUE;
        for (AABB b : boxes) {
            AABB box = b.move(pos);
            Optional<Vec3> hit = box.clip(from, to);
            if (hit.isEmpty()) continue;
            double d = hit.get().distanceToSqr(from);
            if (d < bestDist) {
                bestDist = d;
                best = new BlockHitResult(hit.get(), faceAt(box, hit.get()), pos, false);
            }
        }
        return best;
    }

    private static Direction faceAt(AABB box, Vec3 p) {
        double e = 1.0E-6;
        if (Math.abs(p.x - box.minX) < e) return Direction.WEST;
        if (Math.abs(p.x - box.maxX) < e) return Direction.EAST;
        if (Math.abs(p.y - box.minY) < e) return Direction.DOWN;
        if (Math.abs(p.y - box.maxY) < e) return Direction.UP;
        if (Math.abs(p.z - box.minZ) < e) return Direction.NORTH;
        return Direction.SOUTH;
    }

    @Override public String toString() { return "VoxelShape" + boxes; }
}
