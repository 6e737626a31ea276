/*
 * Shared base for the mod's crew seats: it adds block-entity support on top of Create's seat and
 * only passes the properties and dye colour on to SeatBlock.
 */
package com.miromex.aeronauticcrewmod.block;

import com.simibubi.create.content.contraptions.actors.seat.SeatBlock;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Sitting, dyeing and contraption use come from Create's SeatBlock. Subclasses only implement
 * newBlockEntity.
 */
public abstract class BaseCrewSeatBlock extends SeatBlock implements EntityBlock {

    public BaseCrewSeatBlock(BlockBehaviour.Properties props, DyeColor color) {
        super(props, color);
    }
}
