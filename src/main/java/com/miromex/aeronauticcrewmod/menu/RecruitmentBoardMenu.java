/*
 * The recruitment board's menu: one emerald slot backed by the board's item handler, above the
 * player inventory. It is built on the server from the board and on the client from the position
 * in the buffer. It stays valid while the board exists and the player is within 8 blocks.
 */
package com.miromex.aeronauticcrewmod.menu;

import com.miromex.aeronauticcrewmod.block.entity.RecruitmentBoardBlockEntity;
import com.miromex.aeronauticcrewmod.registry.ModMenus;

import dev.ryanhcode.sable.Sable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.items.SlotItemHandler;

public class RecruitmentBoardMenu extends BaseSlotMenu {
    private final RecruitmentBoardBlockEntity board;

    /**
     * Client side: the extra data is the board position written by RecruitmentBoardBlock.
     */
    public RecruitmentBoardMenu(int containerId, Inventory playerInv, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInv, (RecruitmentBoardBlockEntity) playerInv.player.level().getBlockEntity(buf.readBlockPos()));
    }

    public RecruitmentBoardMenu(int containerId, Inventory playerInv, RecruitmentBoardBlockEntity board) {
        // ownSlots is 1, so shift-clicking from the inventory can only fill slot 0, and the
        // inventory slots start at index 1.
        super(ModMenus.RECRUITMENT_BOARD_MENU.get(), containerId, 1);
        this.board = board;
        // Slot 0 is the price: only emeralds, its count read by getPrice().
        addSlot(new SlotItemHandler(board.inventory, 0, 44, 35));
        addPlayerInventory(playerInv, 84);
    }

    @Override
    public boolean stillValid(Player player) {
        return !board.isRemoved() && Sable.HELPER.distanceSquaredWithSubLevels(
                player.level(), player.position(), board.getBlockPos().getCenter()) <= 64.0;
    }
}
