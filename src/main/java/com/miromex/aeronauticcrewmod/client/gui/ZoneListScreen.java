/*
 * Shows a scrollable list of zone names, each row with Add and Remove buttons that send an
 * UpdateZoneBlocksPayload carrying the ship id, that zone's name and the two stored corner
 * positions (true for add, false for remove) and then close the screen. Scrolling by wheel or by
 * dragging the side bar changes scrollOffset and calls rebuildListWidgets, so buttons exist only
 * for rows in view. render draws the names using the same 25-pixel row layout, clipped to the list
 * area. init must run first because it sets listBottom and maxScroll from the screen height.
 */
package com.miromex.aeronauticcrewmod.client.gui;

import com.miromex.aeronauticcrewmod.network.UpdateZoneBlocksPayload;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class ZoneListScreen extends Screen {
    private final Screen parentScreen;
    private final UUID shipId;
    private final BlockPos posA;
    private final BlockPos posB;
    private final List<String> availableZones;

    /**
     * Pixel distance the rows are shifted up, kept within 0..maxScroll; maxScroll is 0 when every
     * row fits.
     */
    private int scrollOffset = 0;
    private int maxScroll = 0;
    private boolean isDragging = false;

    /**
     * listTop is fixed at 40, while listBottom is set in init to 40 pixels above the bottom edge.
     */
    private final int listTop = 40;
    private int listBottom;

    public ZoneListScreen(Screen parentScreen, UUID shipId, BlockPos posA, BlockPos posB, List<String> availableZones) {
        super(Component.translatable("gui.miromex.zone_list.title"));
        this.parentScreen = parentScreen;
        this.shipId = shipId;
        this.posA = posA;
        this.posB = posB;
        this.availableZones = availableZones;
    }

    @Override
    protected void init() {
        listBottom = height - 40;
        int itemHeight = 25;
        int totalContentHeight = availableZones.size() * itemHeight;

        // Example: 10 zones give 250 pixels of rows; with height 240 the list spans 40..200 (160
        // pixels), so maxScroll is 90.
        maxScroll = Math.max(0, totalContentHeight - (listBottom - listTop));
        // scrollOffset is not reset on re-init (for example on resize), so it is clamped again to
        // the new range.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        rebuildListWidgets();
    }

    private void rebuildListWidgets() {
        // clearWidgets also removes the Back button, so it has to be added again on every rebuild.
        clearWidgets();
        int centerX = width / 2;

        addRenderableWidget(Button.builder(Component.translatable("gui.miromex.general.back"), btn ->
                minecraft.setScreen(parentScreen)
        ).bounds(centerX - 100, height - 30, 200, 20).build());

        int y = listTop - scrollOffset;
        for (String zoneName : availableZones) {
            // Only rows inside the visible list area get buttons
            if (y + 20 < listTop || y > listBottom) {
                // Hidden rows still advance y so that later rows keep their positions.
                y += 25;
                continue;
            }

            addRenderableWidget(Button.builder(Component.translatable("gui.miromex.general.add"), btn -> {
                PacketDistributor.sendToServer(new UpdateZoneBlocksPayload(shipId, zoneName, posA, posB, true));
                // onClose closes this screen rather than returning to parentScreen as Back does.
                onClose();
            }).bounds(centerX + 15, y, 60, 20).build());

            addRenderableWidget(Button.builder(Component.translatable("gui.miromex.general.remove"), btn -> {
                PacketDistributor.sendToServer(new UpdateZoneBlocksPayload(shipId, zoneName, posA, posB, false));
                onClose();
            }).bounds(centerX + 80, y, 65, 20).build());

            y += 25;
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (maxScroll > 0) {
            // Each wheel notch moves 15 pixels; a positive scrollY lowers the offset, moving the
            // list back toward its first rows.
            scrollOffset -= (int) (scrollY * 15);
            scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
            rebuildListWidgets();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0 && maxScroll > 0) {
            int scrollXBar = (width / 2) + 155;
            // This hit area matches the 6-pixel-wide bar that render draws at centerX + 155.
            if (mouseX >= scrollXBar && mouseX <= scrollXBar + 6 && mouseY >= listTop && mouseY <= listBottom) {
                isDragging = true;
                updateScrollFromMouse(mouseY);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Releasing the left button anywhere ends a drag, even away from the bar.
        if (button == 0) isDragging = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (isDragging && maxScroll > 0) {
            updateScrollFromMouse(mouseY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    private void updateScrollFromMouse(double mouseY) {
        // Maps the cursor's height in the list to a fraction of maxScroll; e.g. mouseY 120 in a
        // 40..200 list gives 0.5, so offset 45 when maxScroll is 90.
        double progress = (mouseY - listTop) / (listBottom - listTop);
        progress = Math.max(0.0, Math.min(1.0, progress));
        scrollOffset = (int) (progress * maxScroll);
        rebuildListWidgets();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);

        int centerX = width / 2;
        // The panel is filled before super.render so that the buttons are drawn on top of it.
        graphics.fill(centerX - 160, listTop, centerX + 165, listBottom, 0x66000000);

        super.render(graphics, mouseX, mouseY, partialTick);

        graphics.drawCenteredString(font, title, centerX, 15, 0xFFD700);

        // The scissor cuts off rows that are only partly inside the list area.
        graphics.enableScissor(0, listTop, width, listBottom);
        int y = listTop - scrollOffset;
        for (String zoneName : availableZones) {
            // Same visibility test as in rebuildListWidgets, so every drawn name lines up with its
            // buttons.
            if (y + 20 >= listTop && y <= listBottom) {
                // Names longer than 20 characters are cut to 20 and given an ellipsis.
                String displayName = zoneName.length() > 20 ? zoneName.substring(0, 20) + "..." : zoneName;
                graphics.drawString(font, "\u2022 " + displayName, centerX - 150, y + 6, 0xFFFFFF, false);
            }
            y += 25;
        }
        if (availableZones.isEmpty()) {
            graphics.drawCenteredString(font, Component.translatable("gui.miromex.zone_list.none"), centerX, listTop + 20, 0xFF5555);
        }
        graphics.disableScissor();

        if (maxScroll > 0) {
            int scrollXBar = centerX + 155;
            graphics.fill(scrollXBar, listTop, scrollXBar + 6, listBottom, 0x88000000);
            // The handle shrinks as content grows, with a floor of 10; e.g. 160*160/(90+160) gives
            // 102 pixels.
            int handleHeight = Math.max(10, (listBottom - listTop) * (listBottom - listTop) / (maxScroll + listBottom - listTop));
            // At scrollOffset 45 of 90, the handle sits halfway down its free track: 40 +
            // 0.5*(160-102) = 69.
            int handleY = listTop + (int) ((double) scrollOffset / maxScroll * (listBottom - listTop - handleHeight));
            graphics.fill(scrollXBar, handleY, scrollXBar + 6, handleY + handleHeight, 0xFFBBBBBB);
        }
    }
}
