// Menu of the recruitment board: its single emerald slot above the player inventory.
package com.miromex.aeronauticcrewmod.menu;

import com.miromex.aeronauticcrewmod.block.entity.RecruitmentBoardBlockEntity;
import com.miromex.aeronauticcrewmod.registry.ModMenus;

import dev.ryanhcode.sable.Sable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

public class RecruitmentBoardMenu extends AbstractContainerMenu {
    private final RecruitmentBoardBlockEntity board;

    /**
     * Client side: the extra data is the board position written by RecruitmentBoardBlock.
     */
    public RecruitmentBoardMenu(int containerId, Inventory playerInv, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInv, (RecruitmentBoardBlockEntity) playerInv.player.level().getBlockEntity(buf.readBlockPos()));
    }

    public RecruitmentBoardMenu(int containerId, Inventory playerInv, RecruitmentBoardBlockEntity board) {
        super(ModMenus.RECRUITMENT_BOARD_MENU.get(), containerId);
        this.board = board;
        // Slot 0 is the price: only emeralds, its count read by getPrice().
        addSlot(new SlotItemHandler(board.inventory, 0, 44, 35));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInv, col, 8 + col * 18, 142));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved = index == 0
                ? moveItemStackTo(stack, 1, this.slots.size(), true)
                : moveItemStackTo(stack, 0, 1, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return !board.isRemoved() && Sable.HELPER.distanceSquaredWithSubLevels(
                player.level(), player.position(), board.getBlockPos().getCenter()) <= 64.0;
    }
}
