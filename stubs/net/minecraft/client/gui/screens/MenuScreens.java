// Stand-in for Minecraft's MenuScreens: the screen factory registered for each menu type.
package net.minecraft.client.gui.screens;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        // Checks first, so the earlier factory stays; Minecraft puts the new one, then throws.
        if (SCREENS.containsKey(type)) throw new IllegalStateException("Duplicate attempt to register a screen: " + type);
        SCREENS.put(type, factory);
    }

    /** Builds the screen registered for the menu's type; no registration is an error. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Screen create(MenuType<?> type, AbstractContainerMenu menu, Inventory inventory, Component title) {
        ScreenConstructor factory = SCREENS.get(type);
        // Throws where Minecraft's MenuScreens logs a warning and opens nothing.
        if (factory == null) throw new IllegalStateException("Failed to create screen for menu type: " + type);
        return (Screen) factory.create(menu, inventory, title);
    }


    /** Stand-in. */
    public static boolean hasScreen(MenuType<?> type) {
        return SCREENS.containsKey(type);
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U create(T menu, Inventory inventory, Component title);
    }
}
