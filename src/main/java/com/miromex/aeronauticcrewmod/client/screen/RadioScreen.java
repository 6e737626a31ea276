/*
 * A client screen that lists the seats linked to a radio stack. It reads each seat's position and
 * name from the stack's custom data, once, into SeatEntry objects. Layout and scrolling work as in
 * the cannon sight screen: a 32-pixel row pitch, a scrollable band, and buttons rebuilt on every
 * scroll, drag or removal. Removing a seat sends its slot and position to the server and drops it
 * from the local list. The screen never writes the stack itself.
 */
package com.miromex.aeronauticcrewmod.client.screen;

import com.miromex.aeronauticcrewmod.network.RadioRemoveSeatPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Screen for managing linked seats in a Radio.
 * Shows a scrollable list of linked seats with remove buttons.
 */
public class RadioScreen extends Screen {
    /**
     * Passed on in every remove payload.
     */
    private final int slotId;
    /**
     * Read only in loadLinkedSeats; a removal here leaves this stack as it is.
     */
    private final ItemStack radioStack;
    private final List<SeatEntry> linkedSeats = new ArrayList<>();

    private int scrollOffset = 0;
    private int maxScroll = 0;
    private boolean isDragging = false;

    private final int listTop = 50;
    private int listBottom;
    private final int itemHeight = 32;

    public RadioScreen(int slotId, ItemStack radioStack) {
        super(Component.translatable("gui.miromex.radio_title"));
        this.slotId = slotId;
        this.radioStack = radioStack;
        loadLinkedSeats();
    }

    private void loadLinkedSeats() {
        linkedSeats.clear();
        // With no custom data the list stays empty and the screen shows its empty-list message.
        CustomData customData = this.radioStack.get(DataComponents.CUSTOM_DATA);
        if (customData != null) {
            // The code reads a copy of the tag, so nothing read here can change the stack.
            CompoundTag tag = customData.copyTag();
            // A missing or differently typed "LinkedSeats" gives an empty list.
            ListTag seatList = tag.getList("LinkedSeats", Tag.TAG_COMPOUND);
            for (int i = 0; i < seatList.size(); i++) {
                CompoundTag posTag = seatList.getCompound(i);
                // Entries without a readable "Pos" are skipped and never shown.
                Optional<BlockPos> savedPos = NbtUtils.readBlockPos(posTag, "Pos");
                if (savedPos.isPresent()) {
                    // A missing "Name" gives "Unknown Seat", and a name that is present but empty
                    // gives "Unnamed Seat" on the next line.
                    String name = posTag.contains("Name") ? posTag.getString("Name") : "Unknown Seat";
                    if (name.isEmpty()) name = "Unnamed Seat";
                    linkedSeats.add(new SeatEntry(savedPos.get(), name));
                }
            }
        }
    }

    @Override
    protected void init() {
        super.init();
        // For example, a height of 240 gives a band from 50 to 200 that fits four full rows.
        this.listBottom = this.height - 40;
        rebuildScrollableWidgets();
    }

    private void rebuildScrollableWidgets() {
        this.clearWidgets();
        int centerX = this.width / 2;

        int totalListHeight = linkedSeats.size() * itemHeight;
        // For example, 5 seats take 160 pixels; with a 150-pixel band maxScroll is 10.
        this.maxScroll = Math.max(0, totalListHeight - (listBottom - listTop));

        // Clamped again because a removal or a resize can make maxScroll smaller than the current
        // offset.
        this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, this.maxScroll));

        int y = listTop - this.scrollOffset;
        for (int i = 0; i < linkedSeats.size(); i++) {
            SeatEntry entry = linkedSeats.get(i);

            // A row gets its remove button only while the button lies wholly inside the list. Rows
            // off-screen get none until a scroll rebuilds.
            if (y + 8 >= listTop && y + 24 <= listBottom) {
                this.addRenderableWidget(Button.builder(Component.literal("✕").withStyle(ChatFormatting.RED), b -> {
                    // The seat is named by its position, not its index, so the server can match it
                    // whatever the local order.
                    PacketDistributor.sendToServer(new RadioRemoveSeatPayload(this.slotId, entry.pos));
                    // SeatEntry does not override equals, so this removes exactly this object even
                    // if two entries share a position.
                    linkedSeats.remove(entry);
                    rebuildScrollableWidgets();
                }).bounds(centerX + 129, y + 8, 16, 16).build());
            }
            // y advances for every row, shown or not, so positions stay aligned with the scroll
            // offset.
            y += itemHeight;
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (this.maxScroll > 0) {
            // Each unit of wheel movement is 20 pixels; a positive scrollY moves toward the top of
            // the list.
            this.scrollOffset -= (int) (scrollY * 20);
            this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, this.maxScroll));
            this.rebuildScrollableWidgets();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0 && this.maxScroll > 0) {
            int scrollXBar = (this.width / 2) + 160;
            // The hit area is the 6-pixel scrollbar strip, over the band's full height.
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
        // Any left release ends a drag, wherever it happens.
        if (button == 0) this.isDragging = false;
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
        // Mouse y maps linearly over the band, so the middle of a 50..200 band with maxScroll 10
        // gives an offset of 5.
        double progress = (mouseY - listTop) / (listBottom - listTop);
        progress = Math.max(0.0, Math.min(1.0, progress));
        this.scrollOffset = (int) (progress * this.maxScroll);
        this.rebuildScrollableWidgets();
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Only the dimmed screen and the panel are drawn; this list has no highlighted row.
        guiGraphics.fill(0, 0, this.width, this.height, 0x88000000);
        int centerX = this.width / 2;
        guiGraphics.fill(centerX - 155, listTop, centerX + 155, listBottom, 0x66000000);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background and the remove buttons before the text.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        int centerX = this.width / 2;

        guiGraphics.drawCenteredString(this.font, Component.translatable("gui.miromex.radio_linked_seats").withStyle(ChatFormatting.GOLD), centerX, 25, 0xFFFFFF);

        guiGraphics.enableScissor(0, listTop, this.width, listBottom);
        int y = listTop - scrollOffset;

        if (linkedSeats.isEmpty()) {
            guiGraphics.drawCenteredString(this.font, Component.translatable("gui.miromex.no_seats_linked"), centerX, listTop + 20, 0x888888);
        } else {
            for (SeatEntry entry : linkedSeats) {
                // Text uses the looser overlap test, so a row that is partly in view shows its
                // clipped text but may have no button.
                if (y + itemHeight >= listTop && y <= listBottom) {
                    String posText = "[" + entry.pos.getX() + ", " + entry.pos.getY() + ", " + entry.pos.getZ() + "]";
                    guiGraphics.drawString(this.font, entry.name, centerX - 145, y + 6, 0xE0E0E0, false);
                    guiGraphics.drawString(this.font, posText, centerX - 145, y + 18, 0xAAAAAA, false);
                }
                y += itemHeight;
            }
        }
        guiGraphics.disableScissor();

        if (this.maxScroll > 0) {
            int scrollXBar = centerX + 160;
            guiGraphics.fill(scrollXBar, listTop, scrollXBar + 6, listBottom, 0x88000000);
            // With a band of 150 and maxScroll 10, the thumb is 22500 / 160 = 140 pixels tall.
            int barHeight = Math.max(10, (listBottom - listTop) * (listBottom - listTop) / (this.maxScroll + (listBottom - listTop)));
            // The thumb moves over band - barHeight pixels in proportion to scrollOffset /
            // maxScroll.
            int barY = listTop + (int)((double)scrollOffset / this.maxScroll * ((listBottom - listTop) - barHeight));
            guiGraphics.fill(scrollXBar, barY, scrollXBar + 6, barY + barHeight, 0xFFBBBBBB);
        }
    }

    @Override
    public boolean isPauseScreen() { return false; }

    /**
     * A plain holder compared by identity, which the removal in the button handler depends on.
     */
    private static class SeatEntry {
        BlockPos pos;
        String name;
        SeatEntry(BlockPos pos, String name) {
            this.pos = pos;
            this.name = name;
        }
    }
}
