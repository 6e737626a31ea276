/*
 * A movement goal that walks a crew member in SIT state toward its target seat, then seats it with
 * the SeatBlock.sitDown method, or gives up. Each outcome clears the target seat. Sitting switches
 * the state to WANDER, and any failure switches it to FOLLOW, so canUse turns false either way.
 */
package com.miromex.aeronauticcrewmod.crew;

import com.simibubi.create.content.contraptions.actors.seat.SeatBlock;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;

public class CrewMoveToSeatGoal extends Goal {
    private final CrewMemberEntity crew;
    private final double speed;

    public CrewMoveToSeatGoal(CrewMemberEntity crew, double speed) {
        this.crew = crew;
        this.speed = speed;
        // MOVE only, so look goals can still run while walking.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // A true result needs SIT, a set seat, and not riding already.
        return crew.getCommandState() == CrewCommandState.SIT && crew.getTargetSeat() != null && !crew.isPassenger();
    }

    @Override
    public void start() {
        BlockPos pos = crew.getTargetSeat();
        // Aims at the centre of the seat block.
        crew.getNavigation().moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, this.speed);
    }

    private boolean isSeatOccupied(BlockPos pos) {
        // Finds every entity whose box overlaps the seat's block cube.
        List<Entity> entities = crew.level().getEntities(null, new AABB(pos));
        for (Entity e : entities) {
            // A block counts as taken if an entity whose class simple name contains "SeatEntity"
            // is there, or if any entity in the cube carries a passenger.
            if (e.getClass().getSimpleName().contains("SeatEntity") || e.hasPassenger(p -> true)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void tick() {
        BlockPos pos = crew.getTargetSeat();
        if (pos != null) {
            // Checked every tick, even from far off, so a seat taken mid-walk ends the order at
            // once.
            if (isSeatOccupied(pos)) {
                crew.setCommandState(CrewCommandState.FOLLOW);
                crew.setTargetSeat(null);
                return;
            }

            // A squared distance under 3 means within about 1.73 blocks of the seat centre.
            if (crew.distanceToSqr(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5) < 3.0D) {
                if (crew.level().getBlockState(pos).getBlock() instanceof SeatBlock) {

                    // Nur hinsetzen, wenn der Sitz frei ist
                    if (!isSeatOccupied(pos)) {
                        SeatBlock.sitDown(crew.level(), pos, crew);
                    }

                    // Prüfen, ob er wirklich auf dem Stuhl sitzt
                    if (crew.isPassenger()) {
                        crew.setCommandState(CrewCommandState.WANDER);
                        crew.setTargetSeat(null);
                    } else {
                        crew.setCommandState(CrewCommandState.FOLLOW);
                        crew.setTargetSeat(null);
                    }
                } else {
                    // Wenn der Stuhl (Block) dort gar nicht (mehr) steht
                    crew.setCommandState(CrewCommandState.FOLLOW);
                    crew.setTargetSeat(null);
                }
            } else if (crew.getNavigation().isDone()) {
                crew.getNavigation().moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, this.speed);
            }
        }
    }
}
