// Stand-in for Create's AllItems: the linked controller, registered as create:linked_controller when this class loads.
package com.simibubi.create;

import com.simibubi.create.content.redstone.link.controller.LinkedControllerItem;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class AllItems {
    /**
     * This field is the bare item, whereas Create's field is a Registrate ItemEntry.
     */
    public static final LinkedControllerItem LINKED_CONTROLLER = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("create", "linked_controller"),
            new LinkedControllerItem(new Item.Properties().stacksTo(1)));

    private AllItems() {}
}
