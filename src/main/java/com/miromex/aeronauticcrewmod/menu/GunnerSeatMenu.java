// Menu of the gunner seat: its linked controller and cannon sight slots above the player inventory.
package com.miromex.aeronauticcrewmod.menu;

import com.miromex.aeronauticcrewmod.block.entity.GunnerSeatBlockEntity;
import com.miromex.aeronauticcrewmod.registry.ModMenus;

import dev.ryanhcode.sable.Sable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

public class GunnerSeatMenu extends AbstractContainerMenu {
    private static final int SEAT_SLOTS = 2;

    public final GunnerSeatBlockEntity blockEntity;

    /**
     * Client side: the extra data is the seat position written by GunnerSeatBlock.
     */
    public GunnerSeatMenu(int containerId, Inventory playerInv, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInv, (GunnerSeatBlockEntity) playerInv.player.level().getBlockEntity(buf.readBlockPos()));
    }

    public GunnerSeatMenu(int containerId, Inventory playerInv, GunnerSeatBlockEntity blockEntity) {
        super(ModMenus.GUNNER_SEAT_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        // Slot 0 takes only a linked controller, slot 1 only a cannon sight (the handler's isItemValid).
        addSlot(new SlotItemHandler(blockEntity.inventory, 0, 62, 40));
        addSlot(new SlotItemHandler(blockEntity.inventory, 1, 98, 40));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInv, col, 8 + col * 18, 142));
        }
    }

    /**
     * Seat slots move to the player inventory; inventory stacks move into the seat slot that
     * accepts them.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved = index < SEAT_SLOTS
                ? moveItemStackTo(stack, SEAT_SLOTS, this.slots.size(), true)
                : moveItemStackTo(stack, 0, SEAT_SLOTS, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        return original;
    }

    /**
     * Within 8 blocks of the seat, measured across sub-levels as the payloads do.
     */
    @Override
    public boolean stillValid(Player player) {
        return !blockEntity.isRemoved() && Sable.HELPER.distanceSquaredWithSubLevels(
                player.level(), player.position(), blockEntity.getBlockPos().getCenter()) <= 64.0;
    }
}
