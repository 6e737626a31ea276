// Stand-in for Minecraft's MoveControl: walks a mob straight toward the wanted position at its speed, jumping when blocked or below a step.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ;
    protected double speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) { this.mob = mob; }


    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        operation = Operation.MOVE_TO;
    }

    /** Horizontal speed per tick is the mob's movement speed attribute times the speed modifier, not overshooting the target; impulses (leaps) set this tick are kept. */
    public void tick() {
        if (operation != Operation.MOVE_TO) return;
        operation = Operation.WAIT;
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getY(), dz = wantedZ - mob.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal < 1.0E-4 && Math.abs(dy) < 1.0E-4) return;
        if (horizontal > 1.0E-4) {
            float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
            mob.setYRot(LookControl.rotateTowards(mob.getYRot(), yaw, 90.0F));
            mob.yBodyRot = mob.getYRot();
        }
        // Minecraft sets the mob's speed and forward input and lets travel apply movement and
        // friction; this stub writes the velocity directly.
        double speed = speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        if (!mob.hasImpulse && horizontal > 1.0E-4) {
            double step = Math.min(speed, horizontal);
            double vx = dx / horizontal * step, vz = dz / horizontal * step;
            Vec3 m = mob.getDeltaMovement();
            // In the air a faster motion the same way (a leap) is kept.
            if (mob.onGround() || mob.isInWater() || m.x * vx + m.z * vz < step * step) mob.setDeltaMovement(vx, m.y, vz);
        }
        // Minecraft compares the squared horizontal distance here and checks the block shape
        // ahead.
        if ((dy > mob.maxUpStep() && horizontal < Math.max(1.0F, mob.getBbWidth())) || (mob.horizontalCollision && mob.onGround())) {
            mob.getJumpControl().jump();
        }
    }

    public enum Operation { WAIT, MOVE_TO }
}
