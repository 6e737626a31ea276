// Stand-in for CBC's AutocannonAmmoContainerItem: an ammo box whose main ammo stack lives in CBCDataComponents.AMMO (slot 0).
package rbasamoyai.createbigcannons.munitions.autocannon.ammo_container;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import rbasamoyai.createbigcannons.index.CBCDataComponents;

public class AutocannonAmmoContainerItem extends Item {

    public AutocannonAmmoContainerItem(Properties properties) {
        super(properties);
    }

    /** A copy of the main ammo stack held in the container (empty when none). */
    public static ItemStack getMainAmmoStack(ItemStack container) {
        ItemContainerContents contents = container.get(CBCDataComponents.AMMO);
        return contents == null ? ItemStack.EMPTY : contents.copyOne();
    }
}
