// Stand-in for Minecraft's AbstractContainerMenu: a menu's slots, item moving between them and clicks on them.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    @Nullable private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public boolean isValidSlotIndex(int index) { return index == -1 || index == -999 || index >= 0 && index < slots.size(); }

    public NonNullList<ItemStack> getItems() {
        NonNullList<ItemStack> out = NonNullList.create();
        for (Slot s : slots) out.add(s.getItem());
        return out;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    public boolean clickMenuButton(Player player, int id) { return false; }

    public void broadcastChanges() {}

    public void broadcastFullState() {}

    public void slotsChanged(Container container) { broadcastChanges(); }

    public void setItem(int slotId, int stateId, ItemStack stack) { getSlot(slotId).set(stack); }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack; }

    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) { return true; }

    /** Menu closed: the carried stack goes back to the player's inventory (or on the ground). */
    public void removed(Player player) {
        if (carried.isEmpty()) return;
        ItemStack rest = insert(player.getInventory(), carried, 0, 36);
        carried = ItemStack.EMPTY;
        if (!rest.isEmpty() && !player.level().isClientSide) {
            player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), rest));
        }
    }

    private static ItemStack insert(Container c, ItemStack stack, int from, int to) {
        to = Math.min(to, c.getContainerSize());
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = from; i < to && !stack.isEmpty(); i++) {
                ItemStack s = c.getItem(i);
                if (pass == 0 && !s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
                    int n = Math.min(stack.getCount(), c.getMaxStackSize(s) - s.getCount());
                    if (n > 0) { s.grow(n); stack.shrink(n); c.setChanged(); }
                } else if (pass == 1 && s.isEmpty()) {
                    c.setItem(i, stack.copyAndClear());
                }
            }
        }
        return stack;
    }

    /** Moves the stack into the slots start..end-1 (merging first, then into empty slots); true if anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        List<Integer> order = new ArrayList<>();
        for (int i = startIndex; i < endIndex; i++) order.add(reverseDirection ? endIndex - 1 - (i - startIndex) : i);
        if (stack.isStackable()) {
            for (int i : order) {
                if (stack.isEmpty()) break;
                Slot slot = slots.get(i);
                ItemStack in = slot.getItem();
                if (in.isEmpty() || !ItemStack.isSameItemSameComponents(stack, in)) continue;
                int max = slot.getMaxStackSize(in);
                int total = in.getCount() + stack.getCount();
                if (total <= max) {
                    stack.setCount(0);
                    in.setCount(total);
                    slot.setChanged();
                    moved = true;
                } else if (in.getCount() < max) {
                    stack.shrink(max - in.getCount());
                    in.setCount(max);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        if (!stack.isEmpty()) {
            for (int i : order) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    slot.setChanged();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }

    /** Clicks a slot: PICKUP takes, places or swaps with the carried stack (button 1: half / one); QUICK_MOVE shift-moves. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId >= slots.size()) {
            if (slotId == -999 && clickType == ClickType.PICKUP) carried = ItemStack.EMPTY;
            return;
        }
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
            return;
        }
        if (clickType != ClickType.PICKUP) return;
        ItemStack in = slot.getItem();
        if (carried.isEmpty()) {
            if (in.isEmpty()) return;
            int n = button == 0 ? in.getCount() : (in.getCount() + 1) / 2;
            ItemStack taken = slot.safeTake(n, Integer.MAX_VALUE, player);
            if (!taken.isEmpty()) carried = taken;
        } else if (slot.mayPlace(carried)) {
            if (in.isEmpty() || ItemStack.isSameItemSameComponents(in, carried)) {
                carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
            } else if (slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) {
                ItemStack old = in;
                slot.setByPlayer(carried);
                carried = old;
            }
        } else if (ItemStack.isSameItemSameComponents(in, carried) && slot.mayPickup(player)) {
            int n = Math.min(in.getCount(), carried.getMaxStackSize() - carried.getCount());
            if (n > 0) carried.grow(slot.safeTake(n, Integer.MAX_VALUE, player).getCount());
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
        slot.setChanged();
    }
}
