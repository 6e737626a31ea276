/*
 * Block entity for the reserve seat, which adds nothing to BaseCrewSeatBlockEntity beyond binding
 * it to the RESERVE_SEAT registered type.
 */
package com.miromex.aeronauticcrewmod.block.entity;

import com.miromex.aeronauticcrewmod.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ReserveSeatBlockEntity extends BaseCrewSeatBlockEntity {
    public ReserveSeatBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RESERVE_SEAT.get(), pos, state);
    }
}
