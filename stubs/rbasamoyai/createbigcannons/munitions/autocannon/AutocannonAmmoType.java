// Stand-in for CBC's AutocannonAmmoType: the kind of autocannon ammo, with how many rounds an ammo container holds.
package rbasamoyai.createbigcannons.munitions.autocannon;

import net.minecraft.world.item.ItemStack;

public enum AutocannonAmmoType {
    AUTOCANNON(16),
    NONE(0);

    private final int capacity;

    AutocannonAmmoType(int capacity) {
        this.capacity = capacity;
    }

    public int getCapacity() {
        return capacity;
    }

    public static AutocannonAmmoType of(ItemStack stack) {
        return stack != null && stack.getItem() instanceof AutocannonAmmoItem ammo ? ammo.getType(stack) : NONE;
    }
}
