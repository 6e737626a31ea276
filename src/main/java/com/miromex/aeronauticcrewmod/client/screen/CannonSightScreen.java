/*
 * A client screen that edits the ordered cannon list stored on a sight item stack. It reads the
 * entries once, into a local list that both the buttons and the drawing use. Rows are 32 pixels
 * tall, in a band from listTop to listBottom that can be scrolled with the wheel or by dragging
 * the bar. Buttons are never kept between changes: every scroll, drag or edit clears all widgets
 * and rebuildScrollableWidgets makes new up, down and remove buttons for the rows in view. Each
 * button's handler holds the row index it had at that rebuild.
 */
package com.miromex.aeronauticcrewmod.client.screen;

import com.miromex.aeronauticcrewmod.item.CannonSightItem;
import com.miromex.aeronauticcrewmod.network.CannonSightActionPayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Lists the cannon entries stored on the sight stack, with list order as firing priority. Each
 * move or remove edits the local list, saves it back to the stack, then sends one
 * CannonSightActionPayload with the matching ACTION_ code.
 */
public class CannonSightScreen extends Screen {
    /**
     * Only passed on in each payload; the screen itself never reads it.
     */
    private final int slotId;
    /**
     * Entries are read from this stack once, in the constructor, and written back to it after
     * every edit.
     */
    private final ItemStack sightStack;
    /**
     * The local copy behind both the buttons and the text; index i shows as priority i + 1.
     */
    private final List<CannonSightItem.CannonEntry> linkedCannons = new ArrayList<>();

    /**
     * The number of pixels the list is shifted up; rebuildScrollableWidgets clamps it to
     * 0..maxScroll.
     */
    private int scrollOffset = 0;
    /**
     * Zero when every row fits, which turns off the wheel, the drag and the scrollbar.
     */
    private int maxScroll = 0;
    /**
     * Set by a left click on the scrollbar and cleared on any left release.
     */
    private boolean isDragging = false;

    private final int listTop = 50;
    /**
     * Depends on the screen height, so it is set in init rather than here.
     */
    private int listBottom;
    private final int itemHeight = 32;

    public CannonSightScreen(int slotId, ItemStack sightStack) {
        super(Component.translatable("gui.miromex.cannon_sight_title"));
        this.slotId = slotId;
        this.sightStack = sightStack;
        // Loaded only here; init runs again on a resize but does not reload, so the local list and
        // its edits are kept.
        loadLinkedCannons();
    }

    private void loadLinkedCannons() {
        linkedCannons.clear();
        linkedCannons.addAll(CannonSightItem.getCannonEntries(this.sightStack));
    }

    @Override
    protected void init() {
        super.init();
        // For example, a height of 240 gives listBottom 200, a band of 150 pixels that fits four
        // full rows and part of a fifth.
        this.listBottom = this.height - 40;
        rebuildScrollableWidgets();
    }

    private void rebuildScrollableWidgets() {
        // Clearing first keeps each rebuild from stacking a second set of buttons on top of the
        // old one.
        this.clearWidgets();
        int centerX = this.width / 2;

        int totalListHeight = linkedCannons.size() * itemHeight;
        // For example, 6 entries take 192 pixels; with a 150-pixel band maxScroll is 42, and with
        // 4 entries (128 pixels) it is 0.
        this.maxScroll = Math.max(0, totalListHeight - (listBottom - listTop));

        // Clamped again because a removal or a resize can shrink maxScroll below the current
        // offset; with 42 and a new maximum of 10, the offset becomes 10.
        this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, this.maxScroll));

        // The screen y of row 0, moved up by the scroll offset.
        int y = listTop - this.scrollOffset;
        for (int i = 0; i < linkedCannons.size(); i++) {
            final int index = i;

            // A row gets buttons if it overlaps the band at all, even by a few pixels.
            if (y + itemHeight >= listTop && y <= listBottom) {
                // The top row's up arrow is grey and made inactive below.
                Button upBtn = Button.builder(Component.literal("▲").withStyle(index > 0 ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY), b -> {
                    if (index > 0) {
                        // Swaps this row with the one above, so the entry at index 2 moves into
                        // priority 2.
                        Collections.swap(linkedCannons, index, index - 1);
                        CannonSightItem.saveCannonEntries(this.sightStack, this.linkedCannons);

                        // The payload carries the index from before the swap.
                        PacketDistributor.sendToServer(new CannonSightActionPayload(this.slotId, CannonSightActionPayload.ACTION_MOVE_UP, index));
                        // The rebuild is needed so each handler's index and each active flag match
                        // the new order.
                        rebuildScrollableWidgets();
                    }
                }).bounds(centerX + 75, y + 8, 16, 16).build();
                // An inactive button does not react to clicks, and the handler checks the index as
                // well.
                upBtn.active = index > 0;
                this.addRenderableWidget(upBtn);

                // The last row's down arrow is grey and inactive.
                Button downBtn = Button.builder(Component.literal("▼").withStyle(index < linkedCannons.size() - 1 ? ChatFormatting.YELLOW : ChatFormatting.DARK_GRAY), b -> {
                    if (index < linkedCannons.size() - 1) {
                        Collections.swap(linkedCannons, index, index + 1);
                        CannonSightItem.saveCannonEntries(this.sightStack, this.linkedCannons);

                        PacketDistributor.sendToServer(new CannonSightActionPayload(this.slotId, CannonSightActionPayload.ACTION_MOVE_DOWN, index));
                        rebuildScrollableWidgets();
                    }
                }).bounds(centerX + 105, y + 8, 16, 16).build();
                downBtn.active = index < linkedCannons.size() - 1;
                this.addRenderableWidget(downBtn);

                // The remove button has no guard and is live on every row.
                this.addRenderableWidget(Button.builder(Component.literal("✕").withStyle(ChatFormatting.RED), b -> {
                    // The index is an int, so this removes by position and shifts every later row
                    // up by one.
                    linkedCannons.remove(index);
                    CannonSightItem.saveCannonEntries(this.sightStack, this.linkedCannons);

                    PacketDistributor.sendToServer(new CannonSightActionPayload(this.slotId, CannonSightActionPayload.ACTION_REMOVE, index));
                    rebuildScrollableWidgets();
                }).bounds(centerX + 129, y + 8, 16, 16).build());
            }
            // y advances for hidden rows as well, so the visible rows stay at their true
            // positions.
            y += itemHeight;
        }
    }

    // --- Scroll & Drag Support ---

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (this.maxScroll > 0) {
            // A positive scrollY (wheel up) moves the list back toward its top, by 20 pixels per
            // unit; scrollY 1.0 at offset 30 gives 10.
            this.scrollOffset -= (int) (scrollY * 20);
            this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, this.maxScroll));
            // Rebuilt so the buttons follow the rows to their new positions.
            this.rebuildScrollableWidgets();
            return true;
        }
        // When nothing can scroll, the event goes to the default handling.
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0 && this.maxScroll > 0) {
            // The same 6-pixel strip that render draws the scrollbar in.
            int scrollXBar = (this.width / 2) + 160;
            if (mouseX >= scrollXBar && mouseX <= scrollXBar + 6 && mouseY >= listTop && mouseY <= listBottom) {
                this.isDragging = true;
                updateScrollFromMouse(mouseY);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) {
            this.isDragging = false;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.isDragging && this.maxScroll > 0) {
            updateScrollFromMouse(mouseY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    private void updateScrollFromMouse(double mouseY) {
        // Maps the mouse linearly over the band: the top gives 0 and the bottom gives maxScroll;
        // with a band of 50..200 and maxScroll 42, mouseY 125 gives 0.5, so an offset of 21.
        double progress = (mouseY - listTop) / (listBottom - listTop);
        // The clamp holds the offset at either end when the drag goes past the band.
        progress = Math.max(0.0, Math.min(1.0, progress));
        this.scrollOffset = (int) (progress * this.maxScroll);
        this.rebuildScrollableWidgets();
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Dims the whole screen, then darkens the list panel.
        guiGraphics.fill(0, 0, this.width, this.height, 0x88000000);
        int centerX = this.width / 2;
        guiGraphics.fill(centerX - 155, listTop, centerX + 155, listBottom, 0x66000000);

        if (!linkedCannons.isEmpty()) {
            // Only row 0 is highlighted, at the same scrolled y that its text uses.
            int y = listTop - scrollOffset;
            if (y + itemHeight >= listTop && y <= listBottom) {
                int rowLeft = centerX - 150;
                int rowRight = centerX + 150;
                int rowTop = y + 2;
                int rowBottom = y + itemHeight - 2;

                // The scissor keeps the highlight inside the band once row 0 is partly scrolled
                // out.
                guiGraphics.enableScissor(0, listTop, this.width, listBottom);
                guiGraphics.fill(rowLeft, rowTop, rowRight, rowBottom, 0x33FFAA00);
                // Orange highlight for the first (top priority) row
                guiGraphics.renderOutline(rowLeft, rowTop, rowRight - rowLeft, rowBottom - rowTop, 0xFFFFAA00);
                guiGraphics.disableScissor();
            }
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background and the buttons before the list text.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        int centerX = this.width / 2;

        guiGraphics.drawCenteredString(this.font, Component.translatable("gui.miromex.cannon_sight_linked_cannons").withStyle(ChatFormatting.GOLD), centerX, 25, 0xFFFFFF);

        // The text below is clipped to the band.
        guiGraphics.enableScissor(0, listTop, this.width, listBottom);

        int y = listTop - scrollOffset;

        if (linkedCannons.isEmpty()) {
            guiGraphics.drawCenteredString(this.font, Component.translatable("gui.miromex.no_cannons_linked"), centerX, listTop + 20, 0x888888);
        } else {
            for (int i = 0; i < linkedCannons.size(); i++) {
                CannonSightItem.CannonEntry entry = linkedCannons.get(i);

                if (y + itemHeight >= listTop && y <= listBottom) {
                    int infoX = centerX - 145;

                    Component addedText = Component.translatable("gui.miromex.cannon_sight.added_order", entry.addedOrder());
                    // The first row's label is gold; the others are light grey.
                    guiGraphics.drawString(this.font, addedText, infoX, y + 6, i == 0 ? 0xFFD700 : 0xE0E0E0, false);

                    String posText = "[" + entry.pos().getX() + ", " + entry.pos().getY() + ", " + entry.pos().getZ() + "]";
                    guiGraphics.drawString(this.font, posText, infoX, y + 18, 0xAAAAAA, false);

                    // Priority is 1-based; each number gets a legacy formatting code in front, and
                    // priorities 5 and above share the default code.
                    int priorityNum = i + 1;
                    String pColor = switch (priorityNum) {
                        case 1 -> "§b"; case 2 -> "§9"; case 3 -> "§a"; case 4 -> "§6"; default -> "§4";
                    };
                    // The code in front of the number overrides the white base color.
                    guiGraphics.drawCenteredString(this.font, pColor + priorityNum, centerX + 98, y + 12, 0xFFFFFF);
                }
                y += itemHeight;
            }
        }

        guiGraphics.disableScissor();

        if (this.maxScroll > 0) {
            int scrollXBar = centerX + 160;
            guiGraphics.fill(scrollXBar, listTop, scrollXBar + 6, listBottom, 0x88000000);

            // The thumb height is the visible share of the list: 150 * 150 / (42 + 150) = 117
            // pixels, and it is never less than 10.
            int barHeight = Math.max(10, (listBottom - listTop) * (listBottom - listTop) / (this.maxScroll + (listBottom - listTop)));
            // The thumb travels over band - barHeight pixels; an offset of 21 of 42 puts it at 50
            // + 16 = 66 (16.5 truncated).
            int barY = listTop + (int)((double)scrollOffset / this.maxScroll * ((listBottom - listTop) - barHeight));
            guiGraphics.fill(scrollXBar, barY, scrollXBar + 6, barY + barHeight, 0xFFBBBBBB);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false means that opening this screen does not pause a single-player game.
        return false;
    }
}
