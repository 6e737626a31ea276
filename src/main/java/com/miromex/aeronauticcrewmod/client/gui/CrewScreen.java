// Container screen of the crew menu: the crew member's 9 slots above the player inventory.
package com.miromex.aeronauticcrewmod.client.gui;

import com.miromex.aeronauticcrewmod.menu.CrewMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class CrewScreen extends AbstractContainerScreen<CrewMenu> {

    public CrewScreen(CrewMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // One row of crew slots, then the player inventory from y 50.
        this.imageHeight = 132;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    /**
     * Drawn with fills, so the screen needs no texture: a grey panel and a darker square per slot.
     */
    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        for (Slot slot : menu.slots) {
            graphics.fill(leftPos + slot.x - 1, topPos + slot.y - 1, leftPos + slot.x + 17, topPos + slot.y + 17, 0xFF8B8B8B);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }
}
