// Stand-in for Minecraft's SimpleContainer: a plain list of item slots.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        this.size = size;
        this.items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override public int getContainerSize() { return size; }

    @Override public boolean isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }

    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < size ? items[slot] : ItemStack.EMPTY; }

    @Override public ItemStack removeItem(int slot, int amount) {
        if (slot < 0 || slot >= size || items[slot].isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack out = items[slot].split(amount);
        if (items[slot].isEmpty()) items[slot] = ItemStack.EMPTY;
        setChanged();
        return out;
    }

    @Override public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
        stack.limitSize(getMaxStackSize(stack));
        setChanged();
    }

    /** Merges the stack into matching stacks, then empty slots; returns what did not fit. */
    public ItemStack addItem(ItemStack stack) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack rest = stack.copy();
        for (int i = 0; i < size && !rest.isEmpty(); i++) {
            ItemStack s = items[i];
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, rest)) {
                int move = Math.min(rest.getCount(), getMaxStackSize(s) - s.getCount());
                if (move > 0) { s.grow(move); rest.shrink(move); }
            }
        }
        for (int i = 0; i < size && !rest.isEmpty(); i++) {
            // Puts the whole rest into one empty slot with no size cap here; Minecraft goes
            // through setItem, which limits that slot to the max stack size.
            if (items[i].isEmpty()) { items[i] = rest.copyAndClear(); }
        }
        setChanged();
        return rest.isEmpty() ? ItemStack.EMPTY : rest;
    }

    /**
     * Restores each stack to its saved Slot here; Minecraft's fromTag ignores slots and re-adds
     * each stack through addItem, so stacks merge and pack to the front.
     */
    public void fromTag(ListTag list, HolderLookup.Provider registries) {
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            int slot = t.getByte("Slot") & 255;
            if (slot < size) setItem(slot, ItemStack.parseOptional(registries, t));
        }
    }

    public ListTag createTag(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (int i = 0; i < size; i++) {
            if (items[i].isEmpty()) continue;
            CompoundTag t = new CompoundTag();
            t.putByte("Slot", (byte) i);
            list.add(items[i].save(registries, t));
        }
        return list;
    }

    /**
     * Does nothing here; Minecraft's SimpleContainer tells its added listeners.
     */
    @Override public void setChanged() {}

    @Override public void clearContent() { Arrays.fill(items, ItemStack.EMPTY); setChanged(); }

    @Override public String toString() { return Arrays.toString(items); }
}
