// Stand-in for Minecraft's ItemContainerContents: an item component holding a list of item stacks (e.g. CBC's ammo).
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/**
 * Stores copies of the stacks with trailing empty stacks dropped. It saves them as slot and item
 * pairs and loads them back into the same slots.
 */
public final class ItemContainerContents {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) { this.items = items; }

    public static ItemContainerContents fromItems(List<ItemStack> items) {
        int last = items.size() - 1;
        while (last >= 0 && items.get(last).isEmpty()) last--;
        List<ItemStack> copy = new ArrayList<>();
        for (int i = 0; i <= last; i++) copy.add(items.get(i).copy());
        return copy.isEmpty() ? EMPTY : new ItemContainerContents(List.copyOf(copy));
    }

    public ItemStack copyOne() { return items.isEmpty() ? ItemStack.EMPTY : items.get(0).copy(); }

    public java.util.stream.Stream<ItemStack> stream() { return items.stream().map(ItemStack::copy); }

    /** Stand-in NBT form: [{slot, item}] for each non-empty stack. */
    public ListTag standinSave(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEmpty()) continue;
            CompoundTag t = new CompoundTag();
            t.putInt("slot", i);
            t.put("item", items.get(i).save(registries));
            list.add(t);
        }
        return list;
    }

    public static ItemContainerContents standinLoad(HolderLookup.Provider registries, ListTag list) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            int slot = t.getInt("slot");
            while (stacks.size() <= slot) stacks.add(ItemStack.EMPTY);
            stacks.set(slot, ItemStack.parseOptional(registries, t.getCompound("item")));
        }
        return fromItems(stacks);
    }

    @Override public boolean equals(Object o) { return o == this || o instanceof ItemContainerContents c && ItemStack.listMatches(items, c.items); }

    @Override public int hashCode() { return items.size(); }

    @Override public String toString() { return "ItemContainerContents" + items; }
}
