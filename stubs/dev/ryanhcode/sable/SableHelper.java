// Stand-in for Sable's helper (Sable.HELPER): finds the sub-level holding a position or an entity and maps points out of sub-levels.
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class SableHelper {
    /** How far above its plot an entity still counts as standing on a sub-level. */
    public static final double TRACKING_HEIGHT = 2.0;

    /** The sub-level whose plot holds this block position. */
    @Nullable
    public SubLevel getContaining(Level level, BlockPos pos) {
        SubLevelContainer c = level == null || pos == null ? null : SubLevelContainer.getContainer(level);
        if (c == null) return null;
        for (SubLevel s : c.getAllSubLevels()) if (!s.isRemoved() && s.plotContains(pos)) return s;
        return null;
    }

    /** The sub-level whose plot holds this point. */
    @Nullable
    public SubLevel getContaining(Level level, Vec3 pos) {
        SubLevelContainer c = level == null || pos == null ? null : SubLevelContainer.getContainer(level);
        if (c == null) return null;
        for (SubLevel s : c.getAllSubLevels()) if (!s.isRemoved() && s.plotContains(pos)) return s;
        return null;
    }

    /** The sub-level whose plot holds the entity's position. */
    @Nullable
    public SubLevel getContaining(Entity entity) {
        return entity == null ? null : getContaining(entity.level(), entity.position());
    }

    /** The sub-level the entity stands on or in, in world space: its position mapped into the plot lies within the plot box or up to TRACKING_HEIGHT above it. */
    @Nullable
    public SubLevel getTrackingSubLevel(Entity entity) {
        SubLevelContainer c = entity == null ? null : SubLevelContainer.getContainer(entity.level());
        if (c == null) return null;
        for (SubLevel s : c.getAllSubLevels()) {
            if (s.isRemoved()) continue;
            Vec3 local = s.logicalPose().transformPositionInverse(entity.position());
            AABB box = s.getPlotBounds();
            if (local.x >= box.minX && local.x <= box.maxX && local.z >= box.minZ && local.z <= box.maxZ
                    && local.y >= box.minY && local.y <= box.maxY + TRACKING_HEIGHT) return s;
        }
        return null;
    }

    /** The sub-level tracking the entity, else the one its vehicle is in or on, else the one whose plot holds it. */
    @Nullable
    public SubLevel getTrackingOrVehicleSubLevel(Entity entity) {
        if (entity == null) return null;
        SubLevel s = getTrackingSubLevel(entity);
        if (s != null) return s;
        Entity vehicle = entity.getVehicle();
        if (vehicle != null) {
            s = getContaining(vehicle);
            if (s == null) s = getTrackingSubLevel(vehicle);
            if (s != null) return s;
        }
        return getContaining(entity);
    }

    /** A point in a sub-level's plot mapped to world space; other points unchanged. */
    public Vec3 projectOutOfSubLevel(Level level, Vec3 pos) {
        SubLevel s = getContaining(level, pos);
        return s == null ? pos : s.logicalPose().transformPosition(pos);
    }

    /** Squared distance between two points after both are projected out of their sub-levels. */
    public double distanceSquaredWithSubLevels(Level level, Vec3 a, Vec3 b) {
        return projectOutOfSubLevel(level, a).distanceToSqr(projectOutOfSubLevel(level, b));
    }
}
