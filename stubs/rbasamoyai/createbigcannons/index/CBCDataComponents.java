// Stand-in for CBC's CBCDataComponents: AMMO, the ammo container's contents (main ammo in slot 0), registered when this class loads.
package rbasamoyai.createbigcannons.index;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.ItemContainerContents;

public final class CBCDataComponents {
    /**
     * The null codec means this component is not saved with the stack, unlike CBC's ammo
     * containers, which keep their contents.
     */
    public static final DataComponentType<ItemContainerContents> AMMO = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
            ResourceLocation.fromNamespaceAndPath("createbigcannons", "ammo"),
            DataComponentType.<ItemContainerContents>builder().persistent(null).build());

    private CBCDataComponents() {}
}
