/*
 * Block entity for the repair seat, which adds nothing to BaseCrewSeatBlockEntity beyond binding
 * it to the REPAIR_SEAT registered type.
 */
package com.miromex.aeronauticcrewmod.block.entity;

import com.miromex.aeronauticcrewmod.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class RepairSeatBlockEntity extends BaseCrewSeatBlockEntity {
    public RepairSeatBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.REPAIR_SEAT.get(), pos, state);
    }
}
