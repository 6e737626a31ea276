// Stand-in for Create's SmartBlockEntity: a block entity that can mark itself changed and send its data to clients (notifyUpdate).
package com.simibubi.create.foundation.blockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SmartBlockEntity extends BlockEntity {
    private int dataSent;

    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Marks the block entity changed and sends its data to clients. */
    public void notifyUpdate() {
        setChanged();
        sendData();
    }

    /** The stand-in's clients view the server's block entities, so sending is only counted. */
    public void sendData() {
        // Create's sendData instead calls sendBlockUpdated on the server level so clients get the
        // new data.
        dataSent++;
    }

}
