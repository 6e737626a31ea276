/*
 * Registers four menu types under "miromex", each made by IMenuTypeExtension.create so that the
 * client-side constructor receives the extra data buffer the server writes when opening the menu.
 * None of these types exists until register is called with the mod event bus. CREW_MENU and
 * BLUEPRINT_MENU are the types that ClientModEvents and ModClientEvents bind to their screens.
 */
package com.miromex.aeronauticcrewmod.registry;

import com.miromex.aeronauticcrewmod.client.gui.WarshipBlueprintMenu;
import com.miromex.aeronauticcrewmod.menu.CrewMenu;
import com.miromex.aeronauticcrewmod.menu.GunnerSeatMenu;
import com.miromex.aeronauticcrewmod.menu.RecruitmentBoardMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "miromex");

    public static final DeferredHolder<MenuType<?>, MenuType<GunnerSeatMenu>> GUNNER_SEAT_MENU =
            MENUS.register("gunner_seat_menu", () -> IMenuTypeExtension.create(GunnerSeatMenu::new));
    public static final Supplier<MenuType<WarshipBlueprintMenu>> BLUEPRINT_MENU =
            MENUS.register("warship_blueprint_menu", () ->
                    IMenuTypeExtension.create(WarshipBlueprintMenu::new)
            );
    public static final DeferredHolder<MenuType<?>, MenuType<RecruitmentBoardMenu>> RECRUITMENT_BOARD_MENU =
            MENUS.register("recruitment_board_menu",
                    () -> IMenuTypeExtension.create(RecruitmentBoardMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<CrewMenu>> CREW_MENU =
            MENUS.register("crew_menu",
                    () -> IMenuTypeExtension.create(CrewMenu::new));
    /**
     * Call once during mod construction; attaching the same DeferredRegister to an event bus a
     * second time throws.
     */
    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
