// Stand-in for Create's RedstoneLinkNetworkHandler: only its Frequency, an item (with components) that keys a redstone link.
package com.simibubi.create.content.redstone.link;

import net.minecraft.world.item.ItemStack;

public class RedstoneLinkNetworkHandler {

    public static class Frequency {
        public static final Frequency EMPTY = new Frequency(ItemStack.EMPTY);

        private final ItemStack stack;

        private Frequency(ItemStack stack) {
            this.stack = stack;
        }

        public static Frequency of(ItemStack stack) {
            if (stack == null || stack.isEmpty()) return EMPTY;
            ItemStack copy = stack.copy();
            copy.setCount(1);
            return new Frequency(copy);
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Frequency f)) return false;
            if (stack.isEmpty() || f.stack.isEmpty()) return stack.isEmpty() && f.stack.isEmpty();
            return ItemStack.isSameItemSameComponents(stack, f.stack);
        }

        @Override
        public int hashCode() { return stack.isEmpty() ? 0 : stack.getItem().hashCode(); }

        @Override
        public String toString() { return stack.isEmpty() ? "Frequency[empty]" : "Frequency[" + stack.getItem() + "]"; }
    }
}
