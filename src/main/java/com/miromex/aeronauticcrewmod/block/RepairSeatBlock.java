/*
 * Acts as a crew seat whose only change from the parent is that each placed block gets a
 * RepairSeatBlockEntity; all other seat behaviour comes unchanged from BaseCrewSeatBlock.
 */
package com.miromex.aeronauticcrewmod.block;

import com.miromex.aeronauticcrewmod.block.entity.RepairSeatBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class RepairSeatBlock extends BaseCrewSeatBlock {

    public RepairSeatBlock(BlockBehaviour.Properties props, DyeColor color) {
        super(props, color);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RepairSeatBlockEntity(pos, state);
    }
}
