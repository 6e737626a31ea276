/*
 * Finds the crew member sitting on a seat block by searching a small box above it, then exposes
 * that member's skills. Nothing is cached, so every getter runs a fresh entity query against the
 * level. An empty seat yields null for the occupant and 0 for each skill.
 */
package com.miromex.aeronauticcrewmod.block.entity;

import com.miromex.aeronauticcrewmod.crew.CrewMemberEntity;
import com.miromex.aeronauticcrewmod.crew.CrewSkillSet;
import com.simibubi.create.content.contraptions.actors.seat.SeatEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class BaseCrewSeatBlockEntity extends BlockEntity {


    public BaseCrewSeatBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Retorna o CrewMemberEntity atualmente sentado neste assento. */
    public CrewMemberEntity getOccupant() {
        if (this.level == null) return null;
        double cx = worldPosition.getX(), cy = worldPosition.getY(), cz = worldPosition.getZ();
        // The box spans the middle half of the block on x and z and its upper half on y; for a
        // seat at (0, 64, 0) that is x and z from 0.25 to 0.75 and y from 64.5 to 65.0.
        AABB zone = new AABB(cx + 0.25, cy + 0.5,  cz + 0.25,
                cx + 0.75, cy + 1.0, cz + 0.75);

        // Procura SeatEntity na zona e verifica se tem CrewMemberEntity montado
        List<SeatEntity> seats = level.getEntitiesOfClass(SeatEntity.class, zone);
        // A living crew member riding a SeatEntity is preferred; the first one found is returned.
        for (SeatEntity seat : seats) {
            if (seat.getFirstPassenger() instanceof CrewMemberEntity crew && crew.isAlive()) {
                return crew;
            }
        }

        // Fallback: CrewMemberEntity pode estar na zona sem SeatEntity
        List<CrewMemberEntity> direct = level.getEntitiesOfClass(CrewMemberEntity.class, zone);
        // This fallback is only reached when no seat in the box carries a living crew member.
        for (CrewMemberEntity crew : direct) {
            if (crew.isAlive()) return crew;
        }

        return null;
    }

    public boolean isOccupied() {
        return getOccupant() != null;
    }

    public CrewSkillSet getOccupantSkills() {
        CrewMemberEntity occ = getOccupant();
        return occ != null ? occ.getSkills() : null;
    }

    public int getConstructionSkill() {
        CrewSkillSet sk = getOccupantSkills();
        return sk != null ? sk.getConstruction() : 0;
    }

    public int getShootingSkill() {
        CrewSkillSet sk = getOccupantSkills();
        return sk != null ? sk.getShooting() : 0;
    }
}
