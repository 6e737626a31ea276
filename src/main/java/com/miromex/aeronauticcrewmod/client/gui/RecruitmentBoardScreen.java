// Container screen of the recruitment board: the emerald slot and the board's price.
package com.miromex.aeronauticcrewmod.client.gui;

import com.miromex.aeronauticcrewmod.menu.RecruitmentBoardMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class RecruitmentBoardScreen extends AbstractContainerScreen<RecruitmentBoardMenu> {

    public RecruitmentBoardScreen(RecruitmentBoardMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        for (Slot slot : menu.slots) {
            graphics.fill(leftPos + slot.x - 1, topPos + slot.y - 1, leftPos + slot.x + 17, topPos + slot.y + 17, 0xFF8B8B8B);
        }
    }

    /**
     * The price is the emerald count in the board's slot (slot 0), as the board reads it.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int price = menu.getSlot(0).getItem().getCount();
        graphics.drawString(font, Component.translatable("gui.miromex.recruitment_board.price", price),
                leftPos + 66, topPos + 39, 0x404040, false);
        this.renderTooltip(graphics, mouseX, mouseY);
    }
}
