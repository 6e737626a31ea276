// Stand-in for Create's SeatEntity: the invisible entity a seated entity rides; it goes away when its passenger leaves or the seat block is gone.
package com.simibubi.create.content.contraptions.actors.seat;

import com.simibubi.create.AllEntityTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SeatEntity extends Entity {

    public SeatEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public SeatEntity(Level level) {
        this(AllEntityTypes.SEAT, level);
    }

    public SeatEntity(Level level, BlockPos pos) {
        this(level);
        setPos(pos.getX() + 0.5, pos.getY() + SeatBlock.SEAT_HEIGHT, pos.getZ() + 0.5);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        boolean seatPresent = level().getBlockState(blockPosition()).getBlock() instanceof SeatBlock;
        if (getPassengers().isEmpty() || !seatPresent) {
            ejectPassengers();
            discard();
        }
    }

    protected void readAdditionalSaveData(CompoundTag tag) {}

    protected void addAdditionalSaveData(CompoundTag tag) {}
}
