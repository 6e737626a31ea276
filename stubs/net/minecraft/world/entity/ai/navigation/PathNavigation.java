// Stand-in for Minecraft's PathNavigation: heads straight for the target point at the given speed each tick, done on arrival or when stuck.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PathNavigation {
    private static final int STUCK_CHECK_TICKS = 40;
    protected final Mob mob;
    protected final Level level;
    @Nullable private Vec3 target;
    protected double speedModifier;
    private Vec3 lastCheckPos = Vec3.ZERO;
    private int lastCheckTick;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /**
     * Always returns true and heads straight for the point; Minecraft's moveTo builds a path first
     * and returns false when there is none.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        speedModifier = speed;
        lastCheckPos = mob.position();
        lastCheckTick = mob.tickCount;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) { return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed); }

    public boolean isDone() { return target == null; }
    public void stop() { target = null; }

    /** Reached when within the mob's waypoint distance horizontally and a block vertically. */
    public void tick() {
        if (target == null) return;
        double dx = target.x - mob.getX(), dz = target.z - mob.getZ(), dy = target.y - mob.getY();
        double reach = mob.getBbWidth() > 0.75F ? mob.getBbWidth() / 2.0 : 0.75 - mob.getBbWidth() / 2.0;
        if (dx * dx + dz * dz < reach * reach && Math.abs(dy) < 1.0) {
            stop();
            return;
        }
        if (mob.tickCount - lastCheckTick >= STUCK_CHECK_TICKS) {
            if (mob.position().distanceTo(lastCheckPos) < 0.25) {
                stop();
                return;
            }
            lastCheckPos = mob.position();
            lastCheckTick = mob.tickCount;
        }
        mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, speedModifier);
    }
}
