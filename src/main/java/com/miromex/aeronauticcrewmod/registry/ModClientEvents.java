/*
 * Binds the blueprint menu type from ModMenus to WarshipBlueprintScreen, so the client opens that
 * screen whenever the server opens this menu.
 */
package com.miromex.aeronauticcrewmod.registry;

import com.miromex.aeronauticcrewmod.client.screen.WarshipBlueprintScreen;

import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public class ModClientEvents {

    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenus.BLUEPRINT_MENU.get(), WarshipBlueprintScreen::new);
    }
}
