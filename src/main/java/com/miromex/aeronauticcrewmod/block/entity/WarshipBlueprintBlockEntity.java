/*
 * Plain block entity bound to the WARSHIP_BLUEPRINT_BE registered type; it adds no fields, saved
 * data or behaviour of its own.
 */
package com.miromex.aeronauticcrewmod.block.entity;

import com.miromex.aeronauticcrewmod.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WarshipBlueprintBlockEntity extends BlockEntity {
    public WarshipBlueprintBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.WARSHIP_BLUEPRINT_BE.get(), pos, blockState);
    }
}
