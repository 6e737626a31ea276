/*
 * Asks the player how to save a zone whose selection overlaps existing data, with three stacked
 * buttons. Both add buttons send a SaveZonePayload built from the ship id, name, type, corners and
 * priority given to the constructor, then close. They differ only in the last flag, which is false
 * for "add all" and true for "add unique". Cancel just closes without sending anything.
 */
package com.miromex.aeronauticcrewmod.client.gui;

import com.miromex.aeronauticcrewmod.network.SaveZonePayload;
import com.miromex.aeronauticcrewmod.warship.ComponentZoneType;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class ZoneOverlapConfirmScreen extends Screen {
    private final UUID shipId;
    private final String zoneName;
    private final ComponentZoneType type;
    private final BlockPos posA;
    private final BlockPos posB;
    private final int priority;

    public ZoneOverlapConfirmScreen(UUID shipId, String zoneName, ComponentZoneType type, BlockPos posA, BlockPos posB, int priority) {
        super(Component.translatable("gui.miromex.zone_overlap.title"));
        this.shipId = shipId;
        this.zoneName = zoneName;
        this.type = type;
        this.posA = posA;
        this.posB = posB;
        this.priority = priority;
    }

    @Override
    protected void init() {
        int centerX = width / 2;
        int centerY = height / 2;

        addRenderableWidget(Button.builder(Component.translatable("gui.miromex.zone_overlap.add_all"), btn -> {
            // The two booleans come after priority; the first is true on both add buttons.
            PacketDistributor.sendToServer(new SaveZonePayload(shipId, zoneName, type, posA, posB, priority, true, false));
            onClose();
        }).bounds(centerX - 110, centerY - 5, 220, 20).build());

        addRenderableWidget(Button.builder(Component.translatable("gui.miromex.zone_overlap.add_unique"), btn -> {
            PacketDistributor.sendToServer(new SaveZonePayload(shipId, zoneName, type, posA, posB, priority, true, true));
            onClose();
        }).bounds(centerX - 110, centerY + 20, 220, 20).build());

        addRenderableWidget(Button.builder(Component.translatable("gui.miromex.general.cancel"), btn -> {
            onClose();
        }).bounds(centerX - 110, centerY + 45, 220, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first, then the dark panel, then the widgets, then the texts, so
        // each layer covers the one before it.
        renderBackground(graphics, mouseX, mouseY, partialTick);
        int centerX = width / 2;
        int centerY = height / 2;

        // The panel spans centerY-60..centerY+75 so that it frames the title at centerY-45 and the
        // lowest button, which ends at centerY+65.
        graphics.fill(centerX - 130, centerY - 60, centerX + 130, centerY + 75, 0x88000000);

        super.render(graphics, mouseX, mouseY, partialTick);

        graphics.drawCenteredString(font, title, centerX, centerY - 45, 0xFFD700);
        graphics.drawCenteredString(font, Component.translatable("gui.miromex.zone_overlap.desc"), centerX, centerY - 25, 0xFFFFFF);
    }

    /**
     * Returning false keeps a single-player game running while this dialog is open.
     */
    @Override public boolean isPauseScreen() { return false; }
}
