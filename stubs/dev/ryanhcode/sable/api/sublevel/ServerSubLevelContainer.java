// Stand-in for Sable's ServerSubLevelContainer: holds a server level's sub-levels; stand-in create/remove let runs make and destroy ships.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.api.SubLevelHelper;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class ServerSubLevelContainer extends SubLevelContainer {

    public ServerSubLevelContainer(ServerLevel level) {
        super(level);
    }

    // ---- stand-in helpers ----

    /** Makes a sub-level holding these block positions (its plot is their bounding box), its plot centre shown at position, turned by yawDeg. */
    public SubLevel create(Set<BlockPos> positions, Vec3 position, float yawDeg) {
        return create(UUID.randomUUID(), positions, position, yawDeg);
    }

    public SubLevel create(UUID id, Set<BlockPos> positions, Vec3 position, float yawDeg) {
        for (SubLevel other : subLevels.values())
            for (BlockPos p : positions)
                if (other.plotContains(p)) throw new IllegalArgumentException(p + " already lies in the plot of " + other);
        SubLevel sub = new SubLevel(id, level, positions, position, yawDeg);
        subLevels.put(id, sub);
        for (SubLevelObserver o : new ArrayList<>(observers)) o.onSubLevelAdded(sub);
        return sub;
    }

    /** Makes a sub-level of every position in the box between two corners, shown in place (identity pose). */
    public SubLevel create(BlockPos from, BlockPos to) {
        Set<BlockPos> set = new HashSet<>();
        for (BlockPos p : BlockPos.betweenClosed(from, to)) set.add(p.immutable());
        BlockPos min = BlockPos.min(from, to), max = BlockPos.max(from, to);
        Vec3 centre = new Vec3((min.getX() + max.getX() + 1) / 2.0, (min.getY() + max.getY() + 1) / 2.0, (min.getZ() + max.getZ() + 1) / 2.0);
        return create(set, centre, 0f);
    }

    @Nullable
    public SubLevel remove(UUID id, SubLevelRemovalReason reason) {
        SubLevel sub = subLevels.remove(id);
        if (sub == null) return null;
        sub.markRemoved();
        SubLevelHelper.unjoinAll(sub);
        for (SubLevelObserver o : new ArrayList<>(observers)) o.onSubLevelRemoved(sub, reason);
        return sub;
    }
}
