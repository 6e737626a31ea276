// Stand-in for Minecraft's AbstractContainerMenu: a menu's slots and the moving of items between them.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    @Nullable private final MenuType<?> menuType;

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

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /**
     * Does nothing here, whereas Minecraft's removed also gives a stack still carried on the
     * cursor back to the player.
     */
    public void removed(Player player) {}

    /** Moves the stack into the slots start..end-1 (merging into equal stacks first, then into one empty slot); true if anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        int n = endIndex - startIndex;
        if (stack.isStackable()) {
            for (int k = 0; k < n && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverseDirection ? endIndex - 1 - k : startIndex + k);
                ItemStack in = slot.getItem();
                if (in.isEmpty() || !ItemStack.isSameItemSameComponents(stack, in)) continue;
                int max = slot.getMaxStackSize(in);
                int total = in.getCount() + stack.getCount();
                if (total <= max) {
                    stack.setCount(0);
                    in.setCount(total);
                } else if (in.getCount() < max) {
                    stack.shrink(max - in.getCount());
                    in.setCount(max);
                } else {
                    continue;
                }
                slot.setChanged();
                moved = true;
            }
        }
        for (int k = 0; k < n && !stack.isEmpty(); k++) {
            Slot slot = slots.get(reverseDirection ? endIndex - 1 - k : startIndex + k);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                slot.setChanged();
                return true;
            }
        }
        return moved;
    }
}
