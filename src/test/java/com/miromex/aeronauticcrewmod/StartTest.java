// Tests that the mod, loaded through its @Mod entry classes, registers and starts its parts.
package com.miromex.aeronauticcrewmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.miromex.aeronauticcrewmod.client.render.CrewMemberRenderer;
import com.miromex.aeronauticcrewmod.registry.ClientModEvents;
import com.miromex.aeronauticcrewmod.registry.ModCreativeTabs;
import com.miromex.aeronauticcrewmod.registry.ModEntityTypes;
import com.miromex.aeronauticcrewmod.registry.ModItems;
import com.miromex.aeronauticcrewmod.registry.ModMenus;
import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.content.contraptions.actors.seat.SeatInteractionBehaviour;
import com.miromex.aeronauticcrewmod.registry.ModBlocks;
import java.util.Set;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import standin.Host;

class StartTest extends ModTest {
    /**
     * Only ids in the miromex namespace are counted. Vanilla and Create entries in the same
     * registries therefore leave the totals unchanged.
     */
    private static long count(Set<ResourceLocation> ids) {
        return ids.stream().filter(id -> id.getNamespace().equals("miromex")).count();
    }

    @Test
    void loadingTheModRegistersAndStartsEveryPart() {
        // Both entry classes must be constructed, the common one first and the client one second.
        assertEquals(List.of("MiroMex", "MiroMexClient"), Host.MODS.stream().map(m -> m.getClass().getSimpleName()).toList());
        // These totals are exact. Adding or removing a block, item, block entity type or menu
        // means updating these numbers.
        assertEquals(7, count(BuiltInRegistries.BLOCK.keySet()));
        assertEquals(13, count(BuiltInRegistries.ITEM.keySet()));
        assertEquals(7, count(BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet()));
        assertEquals(4, count(BuiltInRegistries.MENU.keySet()));
        // The entity is created through the registered type in the test level.
        assertNotNull(ModEntityTypes.CREW_MEMBER.get().create(level), "the crew member has its attributes");
        CreativeModeTab tab = ModCreativeTabs.AERONAUTIC_CREW_TAB.get();
        // The display order of the tab is compared item by item. A new item must appear in this
        // list at the position where the tab adds it.
        assertEquals(List.of(ModItems.GUNNER_SEAT_ITEM.get(), ModItems.CANNON_SIGHT.get(), ModItems.TURRET_DIRECTOR_ITEM.get(),
                        ModItems.ZONE_TOOL.get(), ModItems.SHIP_COMMANDER.get(), ModItems.RADIO.get(), ModItems.REPAIR_SEAT_ITEM.get(),
                        ModItems.RESERVE_SEAT_ITEM.get(), ModItems.LOADER_SEAT_ITEM.get(), ModItems.WARSHIP_BLUEPRINT_BLOCK_ITEM.get(),
                        ModItems.CREW_COMMANDER.get(), ModItems.RECRUITMENT_BOARD_ITEM.get(), ModItems.CREW_MEMBER_SPAWN_EGG.get()),
                tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        // This counts every payload registered through PayloadRegistrar across the whole mod.
        assertEquals(16, PayloadRegistrar.registered().size());
        // The gunner and loader seats are registered with Create's seat interaction behaviour for
        // moving contraptions.
        assertInstanceOf(SeatInteractionBehaviour.class, MovingInteractionBehaviour.REGISTRY.get(ModBlocks.GUNNER_SEAT.get()));
        assertInstanceOf(SeatInteractionBehaviour.class, MovingInteractionBehaviour.REGISTRY.get(ModBlocks.LOADER_SEAT.get()));
        // Each of the four menu types counted above must have a client screen bound to it.
        for (var menu : List.of(ModMenus.GUNNER_SEAT_MENU.get(), ModMenus.BLUEPRINT_MENU.get(), ModMenus.RECRUITMENT_BOARD_MENU.get(), ModMenus.CREW_MENU.get())) {
            assertTrue(MenuScreens.hasScreen(menu));
        }
        assertInstanceOf(CrewMemberRenderer.class, EntityRenderers.create(ModEntityTypes.CREW_MEMBER.get()));
        // A fresh radio stack with null level and null entity reads 0 for the active property.
        assertEquals(0.0F, ItemProperties.getProperty(ModItems.RADIO.get(), ResourceLocation.fromNamespaceAndPath("miromex", "active"))
                .call(new ItemStack(ModItems.RADIO.get()), null, null, 0));
        // ClientModEvents must be registered as an event subscriber, not just loaded as a class.
        assertTrue(Host.SUBSCRIBERS.contains(ClientModEvents.class));
    }
}
