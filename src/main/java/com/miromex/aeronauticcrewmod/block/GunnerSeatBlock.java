/*
 * A gunner seat that seats a player on a plain use and, on a sneaking empty-hand use, opens the
 * seat's two-slot menu on the server. Each seat gets a GunnerSeatBlockEntity, which the server
 * ticks through getTicker; the client gets no ticker. The block position written into the menu
 * buffer is how the client finds the same block entity.
 */
package com.miromex.aeronauticcrewmod.block;

import com.miromex.aeronauticcrewmod.block.entity.GunnerSeatBlockEntity;
import com.miromex.aeronauticcrewmod.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class GunnerSeatBlock extends BaseCrewSeatBlock {

    public GunnerSeatBlock(BlockBehaviour.Properties props, DyeColor color) {
        super(props, color);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GunnerSeatBlockEntity(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Server only, as for the loader seat.
        if (level.isClientSide() || type != ModBlockEntities.GUNNER_SEAT_BE.get()) return null;
        // The type check above keeps this ticker off any other block-entity type. The instanceof
        // check covers the cast that the generic type can't prove.
        return (lvl, pos, st, be) -> {
            if (be instanceof GunnerSeatBlockEntity gunner) gunner.tick();
        };
    }

    /**
     * The seat passes a sneaking empty-hand use on to here; a plain use still seats the player.
     * The menu's extra data is the seat position, read back by GunnerSeatMenu.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (!player.isShiftKeyDown()) return super.useWithoutItem(state, level, pos, player, hit);
        // Only the server opens the menu. The client still returns success below, so the hand
        // swings, and nothing opens if the block entity is missing or of another type.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof GunnerSeatBlockEntity seat) {
            serverPlayer.openMenu(seat, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
