// Stand-in for NeoForge's InvWrapper: an IItemHandlerModifiable view over a vanilla Container.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class InvWrapper implements IItemHandlerModifiable {
    private final Container inv;

    public InvWrapper(Container inv) {
        this.inv = inv;
    }


    @Override
    public int getSlots() {
        return inv.getContainerSize();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return inv.getItem(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        if (!inv.canPlaceItem(slot, stack)) {
            return stack;
        }
        ItemStack inSlot = inv.getItem(slot);
        int room;
        if (inSlot.isEmpty()) {
            room = Math.min(stack.getMaxStackSize(), getSlotLimit(slot));
        } else {
            if (!ItemStack.isSameItemSameComponents(stack, inSlot)) {
                return stack;
            }
            room = Math.min(inSlot.getMaxStackSize(), getSlotLimit(slot)) - inSlot.getCount();
        }
        if (room <= 0) {
            return stack;
        }
        int moved = Math.min(room, stack.getCount());
        if (!simulate) {
            inv.setItem(slot, stack.copyWithCount(inSlot.getCount() + moved));
            inv.setChanged();
        }
        return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount == 0) {
            return ItemStack.EMPTY;
        }
        ItemStack inSlot = inv.getItem(slot);
        if (inSlot.isEmpty()) {
            return ItemStack.EMPTY;
        }
        int taken = Math.min(inSlot.getCount(), amount);
        if (simulate) {
            return inSlot.copyWithCount(taken);
        }
        ItemStack removed = inv.removeItem(slot, taken);
        inv.setChanged();
        return removed;
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        inv.setItem(slot, stack);
    }

    @Override
    public int getSlotLimit(int slot) {
        return inv.getMaxStackSize();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return inv.canPlaceItem(slot, stack);
    }
}
