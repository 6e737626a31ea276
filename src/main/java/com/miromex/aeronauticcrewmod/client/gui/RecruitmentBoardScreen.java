/*
 * The recruitment board's screen: the plain panel with the board's price slot and the player's
 * inventory, plus a price line drawn beside that slot.
 */
package com.miromex.aeronauticcrewmod.client.gui;

import com.miromex.aeronauticcrewmod.menu.RecruitmentBoardMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class RecruitmentBoardScreen extends PlainContainerScreen<RecruitmentBoardMenu> {

    public RecruitmentBoardScreen(RecruitmentBoardMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
    }

    /**
     * The price is the emerald count in the board's slot (slot 0), as the board reads it.
     */
    @Override
    protected void renderExtras(GuiGraphics graphics) {
        // An empty slot reads as count 0, so the line then shows a price of 0.
        int price = menu.getSlot(0).getItem().getCount();
        graphics.drawString(font, Component.translatable("gui.miromex.recruitment_board.price", price),
                leftPos + 66, topPos + 39, 0x404040, false);
    }
}
