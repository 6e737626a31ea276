package com.miromex.aeronauticcrewmod.crew;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Moves the crew toward its owner while far away. It claims MOVE and LOOK, so other goals using
 * those flags cannot run alongside it.
 */
public class CrewFollowOwnerGoal extends Goal {
    private final CrewMemberEntity crew; private Player owner; private final double speedModifier; private final float startDistance, stopDistance;
    private int timeToRecalcPath; private int jumpCooldown;

    public CrewFollowOwnerGoal(CrewMemberEntity crew, double speed, float startDist, float stopDist) {
        this.crew = crew; this.speedModifier = speed; this.startDistance = startDist; this.stopDistance = stopDist;
        setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (crew.isPassenger() || crew.getCommandState() != CrewCommandState.FOLLOW) return false;
        if (crew.getOwnerUUID() == null) return false;
        Player player = crew.level().getPlayerByUUID(crew.getOwnerUUID());

        if (player == null || player.isSpectator()) return false;
        if (crew.level() != player.level()) return false;

        // Distance is measured across sub-levels, so positions on a ship are compared in world space
        double distanceSq = Sable.HELPER.distanceSquaredWithSubLevels(crew.level(), crew.position(), player.position());
        // Starts only at or beyond startDistance but continues until within stopDistance. This gap
        // keeps the goal from toggling every tick near one threshold.
        if (distanceSq < (startDistance * startDistance)) return false;

        this.owner = player; return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (owner == null || owner.isSpectator() || crew.level() != owner.level()) return false;

        double distanceSq = Sable.HELPER.distanceSquaredWithSubLevels(crew.level(), crew.position(), owner.position());
        if (crew.isPassenger() || crew.getCommandState() != CrewCommandState.FOLLOW) return false;
        return distanceSq > (stopDistance * stopDistance);
    }

    @Override
    public void start() { timeToRecalcPath = 0; jumpCooldown = 0; }
    @Override
    public void stop() { owner = null; crew.getNavigation().stop(); }

    @Override
    public void tick() {
        // Physics space each entity is actually standing on or riding in
        SubLevel mobSub = Sable.HELPER.getTrackingOrVehicleSubLevel(crew);
        SubLevel ownerSub = Sable.HELPER.getTrackingOrVehicleSubLevel(owner);

        // CASE 1: Different Physics Spaces (e.g., Global to Ship, or Ship to Global)
        if (mobSub != ownerSub) {
            // Null means the crew's coordinates are already world space, so no inverse transform
            // is applied.
            SubLevel mobCoordSub = Sable.HELPER.getContaining(crew);
            // World position of the owner
            Vec3 globalTarget = Sable.HELPER.projectOutOfSubLevel(owner.level(), owner.position());

            // Transform the global target into the mob's local space so MoveControl has a target to chase
            Vec3 mobLocalTarget = (mobCoordSub == null) ? globalTarget : mobCoordSub.logicalPose().transformPositionInverse(globalTarget);

            // A path left from the same-space branch would override the wanted position.
            crew.getNavigation().stop();
            crew.getLookControl().setLookAt(mobLocalTarget.x, mobLocalTarget.y, mobLocalTarget.z, 10.0F, crew.getMaxHeadXRot());
            crew.getMoveControl().setWantedPosition(mobLocalTarget.x, mobLocalTarget.y, mobLocalTarget.z, speedModifier);

            // Periodically leap toward the target to step onto or off the ship
            if (--jumpCooldown <= 0) {
                jumpCooldown = 15; Vec3 mobPos = crew.position();
                Vec3 jumpDir = new Vec3(mobLocalTarget.x - mobPos.x, 0, mobLocalTarget.z - mobPos.z);
                // Skipped when the target is straight above or below, since a zero vector cannot
                // be normalised.
                if (jumpDir.lengthSqr() > 1.0E-7D) {
                    jumpDir = jumpDir.normalize(); final double yBoost = 0.42; Vec3 deltaMovement = crew.getDeltaMovement();
                    double forceAmount = speedModifier * 0.5;
                    crew.setDeltaMovement(new Vec3(deltaMovement.x * 0.2 + jumpDir.x * forceAmount, yBoost, deltaMovement.z * 0.2 + jumpDir.z * forceAmount));
                    // hurtMarked makes the server send the new velocity to clients.
                    crew.hasImpulse = true; crew.hurtMarked = true;
                }
            }
        }
        // CASE 2: Same Physics Space (Global to Global, Ship to Ship)
        else {
            // Repaths every 10 ticks rather than every tick.
            if (--timeToRecalcPath <= 0) { timeToRecalcPath = 10; crew.getNavigation().moveTo(owner, speedModifier); }
            crew.getLookControl().setLookAt(owner, 10.0F, crew.getMaxHeadXRot());
        }
    }
}
