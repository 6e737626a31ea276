/*
 * A recruitment board block that owns a RecruitmentBoardBlockEntity and, on any empty-hand use,
 * opens that entity's menu for the player on the server. The block keeps no state of its own; the
 * emerald price lives in the block entity's inventory.
 */
package com.miromex.aeronauticcrewmod.block;

import com.miromex.aeronauticcrewmod.block.entity.RecruitmentBoardBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class RecruitmentBoardBlock extends Block implements EntityBlock {

    public RecruitmentBoardBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RecruitmentBoardBlockEntity(pos, state);
    }

    /**
     * The board's position is the menu's extra data, read back by RecruitmentBoardMenu.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Sneaking does not matter here, unlike on the gunner seat. If the entity at pos is
        // missing or of another type, no menu opens, but the use still counts as handled on both
        // sides.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof RecruitmentBoardBlockEntity board) {
            serverPlayer.openMenu(board, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
