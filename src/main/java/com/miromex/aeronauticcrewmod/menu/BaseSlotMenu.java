/*
 * A base for menus whose own slots come first, followed by the 36 player-inventory slots. It keeps
 * the number of own slots, so shift-clicking can tell which side a slot belongs to. Subclasses add
 * their slots, then call addPlayerInventory, and inherit quickMoveStack.
 */
package com.miromex.aeronauticcrewmod.menu;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class BaseSlotMenu extends AbstractContainerMenu {
    private final int ownSlots;

    protected BaseSlotMenu(MenuType<?> type, int containerId, int ownSlots) {
        super(type, containerId);
        this.ownSlots = ownSlots;
    }

    /**
     * Adds the 27 main slots with their top row at y = top, then the hotbar 58 pixels lower.
     * Call it after the owner's slots, so those keep indices 0 to ownSlots - 1.
     */
    protected void addPlayerInventory(Inventory playerInv, int top) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 are the main rows and 0 to 8 the hotbar. For example,
                // row 1, column 2 is inventory slot 20, drawn at x 44, y top + 18.
                addSlot(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, top + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInv, col, 8 + col * 18, top + 58));
        }
    }

    /**
     * The owner's slots move to the player inventory, last slot first; inventory stacks move into
     * the first owner slot that accepts them.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved = index < ownSlots
                ? moveItemStackTo(stack, ownSlots, this.slots.size(), true)
                : moveItemStackTo(stack, 0, ownSlots, false);
        // A partial move still counts: the slot keeps the rest and is marked changed, and the copy
        // taken before the move is returned.
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        return original;
    }
}
