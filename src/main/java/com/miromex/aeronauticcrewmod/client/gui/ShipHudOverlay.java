/*
 * Client-only HUD drawing hooked to the GUI render event. Each frame it asks ClientPayloadHandler
 * for the latest ship HUD payload and draws lines stacked downward from the top-left, skipping
 * everything when that call returns null.
 */
package com.miromex.aeronauticcrewmod.client.gui;

import com.miromex.aeronauticcrewmod.network.ClientPayloadHandler;
import com.miromex.aeronauticcrewmod.network.ShipHudPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Draws the ship HUD the server syncs to players riding aboard in the top-left corner: crew
 * percentage, missing crew and materials, and the damaged highlighted zones. Nothing is drawn once
 * the data is older than 3 seconds.
 */
public class ShipHudOverlay {
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        ShipHudPayload hud = ClientPayloadHandler.getCurrentHudData();
        if (hud == null) return;

        GuiGraphics graphics = event.getGuiGraphics();
        Font font = Minecraft.getInstance().font;
        int y = 5;
        graphics.drawString(font, Component.translatable("hud.miromex.crew", hud.crewPercentage()), 5, y, 0xFFFFFF);
        if (hud.missingCrew()) {
            // Each extra line moves y down by the font's line height plus 2 pixels. With the usual
            // 9-pixel font, the lines sit at y 5, 16, 27 and so on.
            y += font.lineHeight + 2;
            graphics.drawString(font, Component.translatable("hud.miromex.missing_crew"), 5, y, 0xFF5555);
        }
        if (hud.missingMaterials()) {
            y += font.lineHeight + 2;
            graphics.drawString(font, Component.translatable("hud.miromex.missing_materials"), 5, y, 0xFF5555);
        }
        // The red warnings come first, then one orange line per damaged zone in the payload's
        // order, with no limit on how many.
        for (String zone : hud.damagedZones()) {
            y += font.lineHeight + 2;
            graphics.drawString(font, Component.translatable("hud.miromex.damaged_zone", zone), 5, y, 0xFFAA00);
        }
    }
}
