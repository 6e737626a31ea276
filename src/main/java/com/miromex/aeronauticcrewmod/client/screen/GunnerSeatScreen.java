/*
 * A container screen for the gunner seat menu that draws a fixed 176×166 texture and hides the
 * default labels. It adds a text box at the top for the seat's name, filled from the block entity.
 * Each change to the box sends the whole name, with the block's position, to the server.
 * keyPressed gives keys to the box first so that typing does not close the screen.
 */
package com.miromex.aeronauticcrewmod.client.screen;

import com.miromex.aeronauticcrewmod.menu.GunnerSeatMenu;
import com.miromex.aeronauticcrewmod.network.GunnerSeatNamePayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public class GunnerSeatScreen extends AbstractContainerScreen<GunnerSeatMenu> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("miromex", "textures/gui/gunner_seat_menu.png");

    private EditBox nameBox;

    public GunnerSeatScreen(GunnerSeatMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        this.imageWidth = 176;
        this.imageHeight = 166;

        // Hide the default title and inventory labels
        this.titleLabelY = -100;
        this.inventoryLabelY = -100;
    }

    @Override
    protected void init() {
        super.init();

        // The box is placed relative to leftPos and topPos, which super.init computes, so it has
        // to be created after that call.
        nameBox = new EditBox(this.font, this.leftPos + 43, this.topPos + 10, 90, 12, Component.translatable("gui.miromex.seat_name"));
        // Names are cut off at 32 characters.
        nameBox.setMaxLength(32);
        nameBox.setValue(this.menu.blockEntity.getSeatName());
        // The responder is set after setValue, so the first fill sends nothing; every later edit
        // sends one payload, one per keystroke.
        nameBox.setResponder((name) -> {
            PacketDistributor.sendToServer(new GunnerSeatNamePayload(this.menu.blockEntity.getBlockPos(), name));
        });

        this.addRenderableWidget(nameBox);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Code 256 is the GLFW Escape key, which goes straight to the default handling so Escape
        // still closes the screen while typing.
        if (keyCode == 256) return super.keyPressed(keyCode, scanCode, modifiers);
        // While the name box can take input it takes every key, so typing "e" doesn't close the
        // screen as the inventory key does.
        return nameBox.keyPressed(keyCode, scanCode, modifiers) || nameBox.canConsumeInput() || super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Copies the texture region from u,v 0,0 at the panel's size onto the panel.
        graphics.blit(TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        // Draws the tooltip of the hovered item, if any
        this.renderTooltip(graphics, mouseX, mouseY);
    }
}
