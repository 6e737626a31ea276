// Stand-in for Sable's SubLevel: a ship, i.e. a set of block positions in its level's plot, with a logical pose to world space.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.Pose3d;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SubLevel {
    private final UUID id;
    private final ServerLevel level;
    private final BlockPos plotMin, plotMax;
    private final Pose3d pose;
    private boolean removed;

    /** The plot is the bounding box of the given positions; pose maps the plot centre to position, turned by yawDeg. */
    public SubLevel(UUID id, ServerLevel level, Set<BlockPos> positions, Vec3 position, float yawDeg) {
        if (positions.isEmpty()) throw new IllegalArgumentException("a sub-level needs at least one block position");
        this.id = id;
        this.level = level;
        int x0 = Integer.MAX_VALUE, y0 = Integer.MAX_VALUE, z0 = Integer.MAX_VALUE, x1 = Integer.MIN_VALUE, y1 = Integer.MIN_VALUE, z1 = Integer.MIN_VALUE;
        for (BlockPos p : positions) {
            x0 = Math.min(x0, p.getX()); y0 = Math.min(y0, p.getY()); z0 = Math.min(z0, p.getZ());
            x1 = Math.max(x1, p.getX()); y1 = Math.max(y1, p.getY()); z1 = Math.max(z1, p.getZ());
        }
        plotMin = new BlockPos(x0, y0, z0);
        plotMax = new BlockPos(x1, y1, z1);
        pose = new Pose3d(position, getPlotBounds().getCenter(), yawDeg);
    }

    public UUID getUniqueId() { return id; }
    public Level getLevel() { return level; }
    public boolean isRemoved() { return removed; }
    public Pose3d logicalPose() { return pose; }

    // ---- stand-in helpers ----
    public void markRemoved() { removed = true; }
    /** The plot box in plot (local) coordinates, whole blocks. */
    public AABB getPlotBounds() {
        return new AABB(plotMin.getX(), plotMin.getY(), plotMin.getZ(), plotMax.getX() + 1, plotMax.getY() + 1, plotMax.getZ() + 1);
    }
    public boolean plotContains(BlockPos p) {
        return p.getX() >= plotMin.getX() && p.getX() <= plotMax.getX() && p.getY() >= plotMin.getY() && p.getY() <= plotMax.getY()
                && p.getZ() >= plotMin.getZ() && p.getZ() <= plotMax.getZ();
    }
    public boolean plotContains(Vec3 p) {
        return p.x >= plotMin.getX() && p.x < plotMax.getX() + 1 && p.y >= plotMin.getY() && p.y < plotMax.getY() + 1
                && p.z >= plotMin.getZ() && p.z < plotMax.getZ() + 1;
    }

    @Override
    public String toString() { return "SubLevel[" + id + "]"; }
}
