/*
 * Provides the loader variant of the crew seat: it gives each placed block a
 * LoaderSeatBlockEntity, runs that entity's tick only on the server, and handles clicks made with
 * a CannonSightItem. The click path reads the target positions stored on the sight stack and hands
 * them to the block entity, or clears its links when the player sneaks. The result is reported on
 * the player's action bar. Any other item falls through to the parent seat's own handling.
 */
package com.miromex.aeronauticcrewmod.block;

import com.miromex.aeronauticcrewmod.block.entity.LoaderSeatBlockEntity;
import com.miromex.aeronauticcrewmod.item.CannonSightItem;
import com.miromex.aeronauticcrewmod.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * LoaderSeatBlock — assento de carregador de cannon.
 *
 * Herda BaseCrewSeatBlock e adiciona:
 *  - BlockEntity (LoaderSeatBlockEntity)
 *  - Ticker servidor
 *  - Interação com CannonSightItem (vincular mira)
 */
public class LoaderSeatBlock extends BaseCrewSeatBlock {

    public LoaderSeatBlock(BlockBehaviour.Properties props, DyeColor color) {
        super(props, color);
    }

    // ── BlockEntity ───────────────────────────────────────────────────────────

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed seat gets its own block entity, which keeps the cannon links set in
        // useItemOn.
        return new LoaderSeatBlockEntity(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Returning no ticker on the client means loader ticking only ever happens on the server.
        if (level.isClientSide()) return null;
        // The ticker is only handed out for the loader block entity type; the instanceof check
        // below re-confirms the entity before calling tick.
        if (type == ModBlockEntities.LOADER_SEAT_BE.get()) {
            return (lvl, pos, st, be) -> {
                if (be instanceof LoaderSeatBlockEntity loader) {
                    loader.tick();
                }
            };
        }
        // Any other block entity type gets no ticker, so it does not tick through this block.
        return null;
    }

    // ── Interação com CannonSightItem ────────────────────────────────────────

    /**
     * Clicar com CannonSightItem no LoaderSeatBlock vincula os canhões da mira.
     * Com shift = desvincula.
     */
    @Override
    protected ItemInteractionResult useItemOn(
            ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {

        if (stack.getItem() instanceof CannonSightItem) {
            // On the client this returns SUCCESS without changing anything; the actual link or
            // unlink is done in the server-side call.
            if (level.isClientSide()) return ItemInteractionResult.SUCCESS;

            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof LoaderSeatBlockEntity loaderBe) {
                // Sneaking unlinks the seat no matter what the sight currently stores.
                if (player.isShiftKeyDown()) {
                    loaderBe.clearTargetCannon();
                    player.displayClientMessage(
                            Component.translatable("chat.miromex.loader_unlinked")
                                    .withStyle(ChatFormatting.YELLOW), true);
                } else {
                    // Usar o CannonSightItem.getTargetPositions para vincular todos
                    List<BlockPos> sightPositions = CannonSightItem.getTargetPositions(stack);

                    // An empty list means the sight holds no cannons; the loader's existing links
                    // are left untouched and a red message is shown.
                    if (!sightPositions.isEmpty()) {
                        loaderBe.setTargetCannons(sightPositions);
                        
                        // With a single target the message shows its coordinates, for example 10,
                        // 64 and -3 for a cannon at that spot; with several targets it shows only
                        // the count.
                        if (sightPositions.size() == 1) {
                            BlockPos targetPos = sightPositions.get(0);
                            player.displayClientMessage(
                                    Component.translatable("chat.miromex.loader_linked",
                                            targetPos.getX(), targetPos.getY(), targetPos.getZ())
                                            .withStyle(ChatFormatting.GREEN), true);
                        } else {
                            player.displayClientMessage(
                                    Component.translatable("chat.miromex.loader_linked_multiple",
                                            sightPositions.size())
                                            .withStyle(ChatFormatting.GREEN), true);
                        }
                    } else {
                        player.displayClientMessage(
                                Component.translatable("chat.miromex.cannon_not_linked")
                                        .withStyle(ChatFormatting.RED), true);
                    }
                }
            }
            // SUCCESS is also returned when the block entity at pos is not a loader, so a click
            // with the sight never reaches the parent seat behaviour.
            return ItemInteractionResult.SUCCESS;
        }

        // Comportamento padrão — delegado ao BaseCrewSeatBlock
        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

}
