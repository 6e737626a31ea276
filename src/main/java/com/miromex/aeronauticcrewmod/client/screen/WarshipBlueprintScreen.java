/*
 * Drives the blueprint menu: a name field and save button along the top, and below them a
 * scrollable list of saved blueprints with one load button per visible row. Saving sends the typed
 * name, the chosen icon id and the menu's block position to the server, then closes the screen;
 * loading sends the picked blueprint name. The wheel, the scrollbar drag and the render pass all
 * share scrollOffset and maxScroll. Each scroll change rebuilds the load buttons, because buttons
 * exist only for rows inside the list area.
 */
package com.miromex.aeronauticcrewmod.client.screen;

import com.miromex.aeronauticcrewmod.client.gui.WarshipBlueprintMenu;
import com.miromex.aeronauticcrewmod.network.WarshipLoadBlueprintPayload;
import com.miromex.aeronauticcrewmod.network.WarshipSaveBlueprintPayload;
import com.miromex.aeronauticcrewmod.warship.blueprint.WarshipBlueprintFileManager;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class WarshipBlueprintScreen extends AbstractContainerScreen<WarshipBlueprintMenu> {

    private EditBox nameField;
    /**
     * Pixels scrolled down the list, kept between 0 and maxScroll.
     */
    private int scrollOffset = 0;
    /**
     * List height minus visible height, or 0 when every row fits; at 0, wheel scrolling and the
     * scrollbar are both switched off.
     */
    private int maxScroll = 0;
    /**
     * Set by a left click on the scrollbar and cleared by any left release, so mouseDragged only
     * scrolls between those two events.
     */
    private boolean isDragging = false;

    private final int listTop = 60;
    private int listBottom; // Recalculated in init()

    /**
     * Item id string that render parses on every frame; it stays the map default unless init finds
     * a main-hand item in the minecraft namespace.
     */
    private String selectedIcon = "minecraft:map";

    public WarshipBlueprintScreen(WarshipBlueprintMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void init() {
        super.init();
        // Depends on the screen height, so it is recomputed on every init. With height 240,
        // listBottom is 220 and 160 px of list are visible.
        this.listBottom = this.height - 20;

        int centerX = this.width / 2;

        ItemStack handItem = this.minecraft.player.getMainHandItem();
        if (!handItem.isEmpty()) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(handItem.getItem());
            if (id.getNamespace().equals("minecraft")) {
                this.selectedIcon = id.toString();
            }
        }

        // The 140 px field at centerX-100 leaves room for the icon at centerX-125 and the save
        // button at centerX+45.
        this.nameField = new EditBox(this.font, centerX - 100, 20, 140, 20, Component.translatable("gui.miromex.blueprint.name_field"));
        this.addRenderableWidget(nameField);

        this.addRenderableWidget(Button.builder(Component.translatable("gui.miromex.blueprint.button.save"), button -> {
            String name = nameField.getValue();
            // An empty name sends nothing and leaves the screen open.
            if (!name.isEmpty()) {
                PacketDistributor.sendToServer(new WarshipSaveBlueprintPayload(name, selectedIcon, this.menu.blockPos));
                this.onClose();
            }
        }).bounds(centerX + 45, 20, 75, 20).build());

        rebuildScrollableWidgets();
    }

    /**
     * Removes the old load buttons by matching their label text against the translated load label,
     * then adds new buttons only for rows that overlap the list area. Rows are 25 px apart and the
     * buttons start at listTop+5.
     */
    private void rebuildScrollableWidgets() {
        String loadText = Component.translatable("gui.miromex.blueprint.button.load").getString();
        this.children().removeIf(widget -> widget instanceof Button btn && btn.getMessage().getString().equals(loadText));
        this.renderables.removeIf(widget -> widget instanceof Button btn && btn.getMessage().getString().equals(loadText));

        List<WarshipBlueprintFileManager.BlueprintSummary> bps = this.menu.availableBlueprints;
        // Example: 10 blueprints take 250 px; with 160 px visible, maxScroll is 90.
        this.maxScroll = Math.max(0, bps.size() * 25 - (this.listBottom - listTop));
        // Clamped again because the list or the screen height may have changed since the offset
        // was last set.
        this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, this.maxScroll));

        int centerX = this.width / 2;
        int y = (listTop + 5) - this.scrollOffset;

        for (var bp : bps) {
            if (y + 20 >= listTop && y <= this.listBottom) {
                // Copied into a local so that each button's lambda sends its own blueprint name.
                String loadName = bp.name();
                this.addRenderableWidget(Button.builder(Component.translatable("gui.miromex.blueprint.button.load"), button -> {
                    PacketDistributor.sendToServer(new WarshipLoadBlueprintPayload(loadName, this.menu.blockPos));
                    this.onClose();
                }).bounds(centerX + 30, y, 90, 20).build());
            }
            y += 25;
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (this.maxScroll > 0) {
            // A positive scrollY (wheel up) lowers the offset by 20 px per notch, moving toward
            // the top.
            this.scrollOffset -= (int) (scrollY * 20);
            this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, this.maxScroll));
            rebuildScrollableWidgets();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // 256 is the GLFW Escape key code. It goes straight to the default handling so Escape
        // closes the screen even while the user is typing.
        if (keyCode == 256) return super.keyPressed(keyCode, scanCode, modifiers);
        // While the name box can take input it takes every key, so typing "e" doesn't close the
        // screen as the inventory key does.
        return nameField.keyPressed(keyCode, scanCode, modifiers) || nameField.canConsumeInput() || super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0 && this.maxScroll > 0) {
            // The hit area spans centerX+130 to centerX+136, the same strip that render draws as
            // the scrollbar.
            int scrollXBar = this.width / 2 + 130;
            if (mouseX >= scrollXBar && mouseX <= scrollXBar + 6 && mouseY >= listTop && mouseY <= this.listBottom) {
                this.isDragging = true;
                // The offset jumps to the click position at once, before any drag happens.
                updateScrollFromMouse(mouseY);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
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
        // Maps mouseY linearly onto the list height. Example: listTop 60, listBottom 220, mouseY
        // 140 gives progress 0.5, which becomes offset 45 when maxScroll is 90.
        double progress = (mouseY - listTop) / (this.listBottom - listTop);
        progress = Math.max(0.0D, Math.min(1.0D, progress));
        this.scrollOffset = (int) (progress * this.maxScroll);
        rebuildScrollableWidgets();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Drawn before super.render so the widgets appear on top of the background.
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;

        Item currentItem = BuiltInRegistries.ITEM.get(ResourceLocation.parse(selectedIcon));
        guiGraphics.renderItem(new ItemStack(currentItem), centerX - 125, 22);

        guiGraphics.fill(centerX - 130, listTop, centerX + 130, this.listBottom, 0x66000000);

        // Clips the icons, names and empty message to the list band, across the full screen width.
        guiGraphics.enableScissor(0, listTop, this.width, this.listBottom);

        // Text rows start 5 px lower than the buttons (listTop+5), so each name sits inside its
        // button's row.
        int y = (listTop + 10) - this.scrollOffset;
        for (var bp : this.menu.availableBlueprints) {
            if (y + 20 >= listTop && y <= this.listBottom) {
                Item listIconItem = BuiltInRegistries.ITEM.get(ResourceLocation.parse(bp.icon()));
                guiGraphics.renderItem(new ItemStack(listIconItem), centerX - 120, y - 2);

                // Names longer than 16 characters show their first 16 characters followed by
                // "...".
                String displayName = bp.name().length() > 16 ? bp.name().substring(0, 16) + "..." : bp.name();
                guiGraphics.drawString(this.font, displayName, centerX - 95, y + 2, 0xFFFFFF, false);
            }
            y += 25;
        }

        if (this.menu.availableBlueprints.isEmpty()) {
            guiGraphics.drawCenteredString(this.font, Component.translatable("gui.miromex.blueprint.empty_list"), centerX, 80, 0x888888);
        }

        guiGraphics.disableScissor();

        if (this.maxScroll > 0) {
            int scrollXBar = centerX + 130;
            guiGraphics.fill(scrollXBar, listTop, scrollXBar + 6, this.listBottom, 0x88000000);
            // The handle height is proportional to visible/total, with a minimum of 10. Example:
            // 160*160/(90+160) gives 102.
            int handleHeight = Math.max(10, (this.listBottom - listTop) * (this.listBottom - listTop) / (this.maxScroll + this.listBottom - listTop));
            // Example: offset 45 of 90 gives 0.5*(160-102) = 29, so the handle top is at 89.
            int handleY = listTop + (int) ((double) this.scrollOffset / this.maxScroll * (this.listBottom - listTop - handleHeight));
            guiGraphics.fill(scrollXBar, handleY, scrollXBar + 6, handleY + handleHeight, 0xFFBBBBBB);
        }
    }

    /**
     * Left empty because render already draws the background and the panel.
     */
    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {}
}
