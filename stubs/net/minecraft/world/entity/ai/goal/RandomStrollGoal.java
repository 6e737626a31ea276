// Stand-in for Minecraft's RandomStrollGoal: now and then walks to a random spot within 10 blocks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class RandomStrollGoal extends Goal {
    public static final int DEFAULT_INTERVAL = 120;
    protected final PathfinderMob mob;
    protected double wantedX, wantedY, wantedZ;
    protected final double speedModifier;
    protected int interval;
    protected boolean forceTrigger;
    private final boolean checkNoActionTime;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) { this(mob, speedModifier, DEFAULT_INTERVAL); }
    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) { this(mob, speedModifier, interval, true); }
    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval, boolean checkNoActionTime) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        this.checkNoActionTime = checkNoActionTime;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (mob.isVehicle()) return false;
        // checkNoActionTime is never read here; in Minecraft the goal also fails when that option
        // is set and the mob's no-action time has reached 100.
        if (!forceTrigger && mob.getRandom().nextInt(reducedTickDelay(interval)) != 0) return false;
        Vec3 pos = getPosition();
        if (pos == null) return false;
        wantedX = pos.x;
        wantedY = pos.y;
        wantedZ = pos.z;
        forceTrigger = false;
        return true;
    }

    @Nullable protected Vec3 getPosition() { return randomPos(); }

    /** A random spot within 10 blocks across and 7 up or down where the mob can stand, or null. */
    @Nullable protected Vec3 randomPos() {
        // Takes the highest standable spot in one random column; Minecraft's DefaultRandomPos
        // tries several positions and keeps the one with the best walk target value.
        int x = (int) Math.floor(mob.getX()) + mob.getRandom().nextInt(21) - 10;
        int z = (int) Math.floor(mob.getZ()) + mob.getRandom().nextInt(21) - 10;
        int y0 = (int) Math.floor(mob.getY());
        for (int y = y0 + 7; y >= y0 - 7; y--) {
            if (solid(x, y - 1, z) && !solid(x, y, z) && !solid(x, y + 1, z)) return new Vec3(x + 0.5, y, z + 0.5);
        }
        return null;
    }

    private boolean solid(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        BlockState state = mob.level().getBlockState(pos);
        return !state.isAir() && !state.getCollisionShape(mob.level(), pos).isEmpty();
    }

    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone() && !mob.isVehicle(); }
    @Override public void start() { mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier); }
    @Override public void stop() { mob.getNavigation().stop(); }

}
