// Stand-in for Create's SeatBlock: a coloured seat; right-click (not sneaking) seats the player, sitDown mounts any entity on a new SeatEntity.
package com.simibubi.create.content.contraptions.actors.seat;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

public class SeatBlock extends Block {
    /** Height of the seat surface inside the block, where the SeatEntity stands. */
    public static final double SEAT_HEIGHT = 0.5;

    protected final DyeColor color;

    public SeatBlock(Properties properties, DyeColor color) {
        super(properties);
        this.color = color;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        if (player.isShiftKeyDown() || stack.isEmpty()) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // A dye in hand seats the player like any other item here; Create's SeatBlock instead
        // turns the block into the seat of the dye's colour when that colour differs from this
        // seat's.
        return seatPlayer(level, pos, player) ? ItemInteractionResult.SUCCESS : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (player.isShiftKeyDown()) return InteractionResult.PASS;
        return seatPlayer(level, pos, player) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    /** Seats the player here unless another player already sits here; a non-player occupant is put off. */
    protected boolean seatPlayer(Level level, BlockPos pos, Player player) {
        List<SeatEntity> seats = level.getEntitiesOfClass(SeatEntity.class, new AABB(pos));
        if (!seats.isEmpty()) {
            SeatEntity seat = seats.get(0);
            List<Entity> passengers = seat.getPassengers();
            if (!passengers.isEmpty() && passengers.get(0) instanceof Player) return false;
            if (!level.isClientSide()) {
                seat.ejectPassengers();
                player.startRiding(seat, true);
            }
            return true;
        }
        if (!level.isClientSide()) sitDown(level, pos, player);
        return true;
    }

    /** Spawns a SeatEntity at the seat and mounts the entity on it (server side only). */
    public static void sitDown(Level level, BlockPos pos, Entity entity) {
        if (level.isClientSide()) return;
        SeatEntity seat = new SeatEntity(level, pos);
        level.addFreshEntity(seat);
        entity.startRiding(seat, true);
    }
}
