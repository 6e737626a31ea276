/*
 * Registers one creative-mode tab under "miromex" that shows the mod's items, with the ship
 * commander item as its icon. The builder runs only when the register event fires, and the icon
 * and item list are lambdas evaluated later still, so every ModItems entry exists by the time it
 * is read.
 */
package com.miromex.aeronauticcrewmod.registry;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "miromex");

    /**
     * The title is a translation key; without a matching entry in a language file the tab shows
     * the raw key text instead.
     */
    public static final Supplier<CreativeModeTab> AERONAUTIC_CREW_TAB =
            CREATIVE_MODE_TABS.register("aeronautic_crew_tab", () -> CreativeModeTab.builder()
                    .icon(() -> new ItemStack(ModItems.SHIP_COMMANDER.get()))
                    .title(Component.translatable("creativetab.aeronautic_crew_tab"))
                    .displayItems((parameters, output) -> {
                        // Items appear in the tab in the order they are accepted here; an item
                        // left out of this list still exists in the game but is not shown in this
                        // tab.
                        output.accept(ModItems.GUNNER_SEAT_ITEM.get());
                        output.accept(ModItems.CANNON_SIGHT.get());
                        output.accept(ModItems.TURRET_DIRECTOR_ITEM.get());
                        output.accept(ModItems.ZONE_TOOL.get());
                        output.accept(ModItems.SHIP_COMMANDER.get());
                        output.accept(ModItems.RADIO.get());
                        output.accept(ModItems.REPAIR_SEAT_ITEM.get());
                        output.accept(ModItems.RESERVE_SEAT_ITEM.get());
                        output.accept(ModItems.LOADER_SEAT_ITEM.get());
                        output.accept(ModItems.WARSHIP_BLUEPRINT_BLOCK_ITEM.get());
                        output.accept(ModItems.CREW_COMMANDER.get());
                        output.accept(ModItems.RECRUITMENT_BOARD_ITEM.get());
                        output.accept(ModItems.CREW_MEMBER_SPAWN_EGG.get());
                    }).build());
}
