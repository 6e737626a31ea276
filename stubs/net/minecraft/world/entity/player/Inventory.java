// Stand-in for Minecraft's player Inventory: 36 main slots (0-8 the hotbar), 4 armour slots and the offhand, with the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;

    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;
    private int timesChanged;

    public Inventory(Player player) { this.player = player; }

    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < SELECTION_SIZE; }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    private NonNullList<ItemStack> listFor(int[] index) {
        for (NonNullList<ItemStack> list : compartments) {
            if (index[0] < list.size()) return list;
            index[0] -= list.size();
        }
        return null;
    }

    @Override public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    @Override public ItemStack getItem(int slot) {
        int[] i = {slot};
        NonNullList<ItemStack> list = slot < 0 ? null : listFor(i);
        return list == null ? ItemStack.EMPTY : list.get(i[0]);
    }

    @Override public void setItem(int slot, ItemStack stack) {
        int[] i = {slot};
        NonNullList<ItemStack> list = slot < 0 ? null : listFor(i);
        if (list != null) list.set(i[0], stack);
    }

    @Override public ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack taken = stack.split(count);
        if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
        setChanged();
        return taken;
    }

    @Override public boolean isEmpty() {
        for (NonNullList<ItemStack> list : compartments) for (ItemStack s : list) if (!s.isEmpty()) return false;
        return true;
    }

    @Override public void clearContent() { for (NonNullList<ItemStack> list : compartments) list.clear(); }
    @Override public void setChanged() { timesChanged++; }

    @Override public int countItem(Item item) {
        int n = 0;
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack s = getItem(i);
            if (s.getItem() == item) n += s.getCount();
        }
        return n;
    }


    /** Each item's inventoryTick, as the player's tick does. */
    public void tick() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack s = list.get(i);
                if (!s.isEmpty()) s.getItem().inventoryTick(s, player.level(), player, i, list == items && selected == i);
            }
        }
    }

    /**
     * Stacks appear at the player's position through spawnAtLocation; Minecraft's dropAll throws
     * each stack with player.drop, so the stacks scatter.
     */
    public void dropAll() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack s = list.get(i);
                if (!s.isEmpty()) {
                    player.spawnAtLocation(s);
                    list.set(i, ItemStack.EMPTY);
                }
            }
        }
    }

    public ListTag save(ListTag list) {
        for (int i = 0; i < items.size(); i++) addSaved(list, items.get(i), i);
        for (int i = 0; i < armor.size(); i++) addSaved(list, armor.get(i), 100 + i);
        for (int i = 0; i < offhand.size(); i++) addSaved(list, offhand.get(i), 150 + i);
        return list;
    }

    private void addSaved(ListTag list, ItemStack stack, int slot) {
        if (stack.isEmpty()) return;
        CompoundTag tag = new CompoundTag();
        tag.putByte("Slot", (byte) slot);
        list.add(stack.save(player.registryAccess(), tag));
    }

    public void load(ListTag list) {
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            int slot = tag.getByte("Slot") & 255;
            ItemStack stack = ItemStack.parse(player.registryAccess(), tag).orElse(ItemStack.EMPTY);
            if (slot < items.size()) items.set(slot, stack);
            else if (slot >= 100 && slot < 100 + armor.size()) armor.set(slot - 100, stack);
            else if (slot >= 150 && slot < 150 + offhand.size()) offhand.set(slot - 150, stack);
        }
    }
}
