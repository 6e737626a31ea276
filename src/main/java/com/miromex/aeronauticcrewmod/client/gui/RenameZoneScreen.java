/*
 * A small dialog, opened from ShipOverviewScreen, for renaming one zone of a ship. It prefills the
 * zone's current name. On Save it sends a rename action for the ship and updates the parent's copy
 * of the name, so the overview shows it without waiting for the server. Every way out returns to
 * the parent screen rather than closing to the game.
 */
package com.miromex.aeronauticcrewmod.client.gui;

import com.miromex.aeronauticcrewmod.network.ShipActionPayload;
import com.miromex.aeronauticcrewmod.network.ShipSyncPayload;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class RenameZoneScreen extends Screen {
    private final ShipOverviewScreen parent;
    private final UUID shipId;
    private final ShipSyncPayload.ZoneInfo zone;
    private EditBox nameBox;

    public RenameZoneScreen(ShipOverviewScreen parent, UUID shipId, ShipSyncPayload.ZoneInfo zone) {
        super(Component.translatable("gui.miromex.rename_zone.title"));
        this.parent = parent;
        this.shipId = shipId;
        this.zone = zone;
    }

    @Override
    protected void init() {
        int centerX = width / 2;
        int centerY = height / 2;
        nameBox = new EditBox(font, centerX - 100, centerY - 25, 200, 20, Component.translatable("gui.miromex.rename_zone.name"));
        // The server accepts names of up to 64 characters.
        nameBox.setMaxLength(64);
        // The limit is set before the value, so a current name longer than 64 characters is cut to
        // 64 when shown.
        nameBox.setValue(zone.name());
        addRenderableWidget(nameBox);

        addRenderableWidget(Button.builder(Component.translatable("gui.miromex.save"), btn -> save())
                .bounds(centerX - 100, centerY + 5, 98, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.miromex.general.cancel"), btn -> onClose())
                .bounds(centerX + 2, centerY + 5, 98, 20).build());
    }

    /**
     * The server splits the payload's name on \0 into old and new name. A blank name sends
     * nothing and keeps the screen open, since the server would refuse it.
     */
    private void save() {
        String newName = nameBox.getValue().trim();
        if (newName.isEmpty()) return;
        // Example: renaming Bow to Forward sends the text Bow, a NUL character, then Forward. The
        // old name tells the server which zone is meant.
        PacketDistributor.sendToServer(new ShipActionPayload(shipId, ShipActionPayload.ActionType.RENAME_ZONE, 0, zone.name() + "\0" + newName));
        // The parent is updated at once, without waiting for any reply from the server.
        parent.updateZoneNameLocally(zone, newName);
        onClose();
    }

    /** Escape, Cancel and Save all return to the overview. */
    @Override
    public void onClose() {
        // This returns to the same parent object, so its fields, including a name updated locally,
        // carry over.
        minecraft.setScreen(parent);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, height / 2 - 45, 0xFFD700);
    }

    @Override public boolean isPauseScreen() { return false; }
}
