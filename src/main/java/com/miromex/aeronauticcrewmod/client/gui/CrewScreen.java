/*
 * The crew member's inventory screen: the plain container look, with its height shrunk to fit one
 * row of nine crew slots above the player inventory.
 */
package com.miromex.aeronauticcrewmod.client.gui;

import com.miromex.aeronauticcrewmod.menu.CrewMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class CrewScreen extends PlainContainerScreen<CrewMenu> {

    public CrewScreen(CrewMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // One row of crew slots, then the player inventory from y 50.
        this.imageHeight = 132;
        this.inventoryLabelY = this.imageHeight - 94;
    }
}
