/*
 * A shared container screen that draws no texture. renderBg fills the panel in flat grey and puts
 * a darker 18-pixel square behind every slot; render adds a subclass hook before the tooltip.
 */
package com.miromex.aeronauticcrewmod.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class PlainContainerScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {

    protected PlainContainerScreen(T menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        for (Slot slot : menu.slots) {
            // Each square starts one pixel up and left of the slot's 16-pixel item area and ends
            // one past it. For example, a slot at 8, 18 gets a box from 7, 17 to 25, 35 relative
            // to the panel.
            graphics.fill(leftPos + slot.x - 1, topPos + slot.y - 1, leftPos + slot.x + 17, topPos + slot.y + 17, 0xFF8B8B8B);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderExtras(graphics);
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    /** Drawn over the slots and under the tooltip; nothing by default. */
    protected void renderExtras(GuiGraphics graphics) {
    }
}
