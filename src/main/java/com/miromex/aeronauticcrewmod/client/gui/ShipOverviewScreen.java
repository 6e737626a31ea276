/*
 * Shows a ship's status from a sync payload as four tabs (zones, turrets, crew, storage) plus a
 * repair toggle, and sends each user action to the server as a ShipActionPayload. Zone edits are
 * also written into the payload's zone list at once, so the screen reflects them without waiting
 * for a new sync. rebuildScrollableWidgets drops and recreates every widget whenever the tab, the
 * scroll position or the zone data changes. render draws the non-widget content from the same
 * listTop and scrollOffset origin. Wheel scrolling and bar dragging both keep scrollOffset within
 * 0..maxScroll, and each rebuild recomputes that range for the current tab.
 */
package com.miromex.aeronauticcrewmod.client.gui;

import com.miromex.aeronauticcrewmod.network.ShipActionPayload;
import com.miromex.aeronauticcrewmod.network.ShipSyncPayload;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

public class ShipOverviewScreen extends Screen {

    /**
     * Payload received from the server; this screen sorts its zone list and edits it in place, so
     * that list has to be mutable.
     */
    private final ShipSyncPayload data;
    /**
     * Tab index read by both rebuild and render: 0 zones, 1 turrets, 2 crew, 3 storage.
     */
    private int currentTab = 0;
    /**
     * Local repair state, flipped on click so the button label changes at once; it is seeded from
     * the payload in the constructor and not re-read later.
     */
    private boolean localRepairing;

    /**
     * Pixels the list content is shifted upward; every writer clamps it to 0..maxScroll.
     */
    private int scrollOffset = 0;
    /**
     * Content height minus visible height for the current tab, or 0 when everything fits; at 0,
     * wheel and bar input are passed to the default handling.
     */
    private int maxScroll = 0;
    /**
     * True only between a left press on the scroll bar track and the next left release.
     */
    private boolean isDragging = false;

    // Geometría del panel principal
    private final int listTop = 50;
    /**
     * Assigned in init from the screen height, so it follows window resizes.
     */
    private int listBottom;

    public ShipOverviewScreen(ShipSyncPayload data) {
        super(Component.translatable("gui.miromex.ship_overview.title"));
        this.data = data;
        this.localRepairing = data.isRepairing();
    }

    @Override
    protected void init() {
        this.listBottom = this.height - 40; // Deja espacio para el botón inferior

        // Ascending priority puts priority 1 zones first; init runs again after priority changes
        // and deletions, so the order is refreshed then.
        if (data.zones() != null) {
            data.zones().sort(Comparator.comparingInt(ShipSyncPayload.ZoneInfo::priority));
        }

        rebuildScrollableWidgets();
    }

    private void rebuildScrollableWidgets() {
        // Tabs and the repair button are recreated along with the zone rows, so every label
        // reflects current state and every row button sits at the current scroll position.
        this.clearWidgets();
        // The creative repair button appears only for a player in creative mode, and it closes the
        // screen after sending its request.
        if (this.minecraft != null && this.minecraft.player != null && this.minecraft.player.isCreative()) {
            this.addRenderableWidget(Button.builder(Component.literal("★").withStyle(ChatFormatting.GOLD), btn -> {
                PacketDistributor.sendToServer(new ShipActionPayload(data.shipId(), ShipActionPayload.ActionType.CREATIVE_REPAIR, 0, ""));
                this.onClose();
            }).bounds(this.width - 25, this.height - 25, 20, 20)
                    .tooltip(Tooltip.create(Component.translatable("gui.miromex.creative_repair.tooltip")))
                    .build());
        }
        // The four tabs are 90 px wide and 95 px apart, starting at centerX - 190, so the row
        // spans centerX - 190 to centerX + 185.
        int centerX = this.width / 2;

        // Pestañas arriba
        this.addRenderableWidget(Button.builder(Component.translatable("gui.miromex.tab.zones"), btn -> switchTab(0)).bounds(centerX - 190, 10, 90, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.miromex.tab.turrets"), btn -> switchTab(1)).bounds(centerX - 95, 10, 90, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.miromex.tab.crew"), btn -> switchTab(2)).bounds(centerX, 10, 90, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.miromex.tab.storage"), btn -> switchTab(3)).bounds(centerX + 95, 10, 90, 20).build());

        // Botón de Reparación (Fijo abajo)
        Component repairLabel = Component.translatable("gui.miromex.repair_status").append(localRepairing ? Component.translatable("gui.miromex.repair.active").withStyle(ChatFormatting.GREEN) : Component.translatable("gui.miromex.repair.inactive").withStyle(ChatFormatting.RED));
        // localRepairing is flipped before the rebuild so the new label shows the toggled state;
        // the server only receives a toggle action, never the value itself.
        this.addRenderableWidget(Button.builder(repairLabel, btn -> {
            localRepairing = !localRepairing;
            PacketDistributor.sendToServer(new ShipActionPayload(data.shipId(), ShipActionPayload.ActionType.TOGGLE_REPAIR, 0, ""));
            rebuildScrollableWidgets();
        }).bounds(centerX - 120, this.height - 28, 240, 20).build());

        // Cálculo del Scroll
        if (currentTab == 0) maxScroll = Math.max(0, (data.zones().size() * 22) - (listBottom - listTop));
        // The turret rows start 25 px below listTop, under the title line.
        else if (currentTab == 1) maxScroll = Math.max(0, (data.childTurrets().size() * 18) - (listBottom - listTop - 25));
        else if (currentTab == 3) {
            // Three materials per row, rounded up: 7 materials give ceil(7 / 3.0) = 3 rows, or 72
            // px, measured against the visible height minus the 25 px title offset.
            int rows = (int) Math.ceil(data.missingMaterials().size() / 3.0);
            maxScroll = Math.max(0, (rows * 24) - (listBottom - listTop - 25));
        }
        else {
            // The crew tab never scrolls.
            maxScroll = 0;
        }

        // Clamping here covers content that shrank or a new tab: a 150 px viewport with 10 zones
        // (220 px) gives maxScroll 70, and an older offset above 70 is pulled back to 70.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        // Botones de cada zona visible
        if (currentTab == 0) {
            // Rows shift up by scrollOffset, and render() uses the same origin, so icons and
            // buttons line up.
            int y = listTop - scrollOffset;
            for (int i = 0; i < data.zones().size(); i++) {
                ShipSyncPayload.ZoneInfo z = data.zones().get(i);

                // A row gets buttons when any part of its 22 px band reaches the viewport: with
                // listTop 50 and scrollOffset 40, the first row at y = 10 is skipped (10 + 22 <
                // 50) and the second at y = 32 is kept.
                if (y + 22 >= listTop && y <= listBottom) {
                    // Name and priority are captured when the row is built, so each button acts on
                    // the values the row had at that moment.
                    String zName = z.name();
                    int currentPriority = z.priority();

                    // Opens RenameZoneScreen, passing this screen and the zone record captured for
                    // the row.
                    this.addRenderableWidget(Button.builder(Component.literal("✎"), btn -> this.minecraft.setScreen(new RenameZoneScreen(this, data.shipId(), z)))
                            .bounds(centerX + 18, y, 16, 16)
                            .tooltip(Tooltip.create(Component.translatable("gui.miromex.zone.rename.tooltip")))
                            .build());

                    ChatFormatting eyeColor = z.showHighlight() ? ChatFormatting.AQUA : ChatFormatting.DARK_GRAY;
                    this.addRenderableWidget(Button.builder(Component.literal("👁").withStyle(eyeColor), btn -> {
                        PacketDistributor.sendToServer(new ShipActionPayload(data.shipId(), ShipActionPayload.ActionType.TOGGLE_HIGHLIGHT, 0, zName));
                        // Replaces the row's record with a copy whose highlight flag is flipped,
                        // then rebuilds so the eye color matches; the record is found by indexOf
                        // on the instance captured at build time.
                        data.zones().set(data.zones().indexOf(z), new ShipSyncPayload.ZoneInfo(z.name(), z.type(), z.blockCount(), z.minPos(), z.priority(), !z.showHighlight(), z.repairEnabled()));
                        rebuildScrollableWidgets();
                    }).bounds(centerX + 36, y, 16, 16)
                            .tooltip(Tooltip.create(Component.translatable("gui.miromex.zone.highlight.tooltip")))
                            .build());
                    ChatFormatting repairColor = z.repairEnabled() ? ChatFormatting.GREEN : ChatFormatting.RED;
                    this.addRenderableWidget(Button.builder(Component.literal("🔧").withStyle(repairColor), btn -> {
                        PacketDistributor.sendToServer(new ShipActionPayload(data.shipId(), ShipActionPayload.ActionType.TOGGLE_ZONE_REPAIR, 0, zName));
                        // Same pattern as the highlight button, but it flips repairEnabled so the
                        // wrench color changes.
                        data.zones().set(data.zones().indexOf(z), new ShipSyncPayload.ZoneInfo(z.name(), z.type(), z.blockCount(), z.minPos(), z.priority(), z.showHighlight(), !z.repairEnabled()));
                        rebuildScrollableWidgets();
                    }).bounds(centerX + 54, y, 16, 16)
                            .tooltip(Tooltip.create(Component.translatable("gui.miromex.zone.repair.tooltip")))
                            .build());

                    this.addRenderableWidget(Button.builder(Component.literal("▲").withStyle(ChatFormatting.GREEN), btn -> {
                        // Priority stays within 1..5: ▲ lowers the number, moving the zone toward
                        // the top of the sorted list, and does nothing at 1.
                        if (currentPriority > 1) {
                            int newPriority = currentPriority - 1;
                            PacketDistributor.sendToServer(new ShipActionPayload(data.shipId(), ShipActionPayload.ActionType.CHANGE_PRIORITY, newPriority, zName));
                            data.zones().set(data.zones().indexOf(z), new ShipSyncPayload.ZoneInfo(z.name(), z.type(), z.blockCount(), z.minPos(), newPriority, z.showHighlight(), z.repairEnabled()));
                            // Calls init rather than a plain rebuild so the list is re-sorted by
                            // the new priority before the rows are laid out.
                            init();
                        }
                    }).bounds(centerX + 75, y, 16, 16).build());

                    this.addRenderableWidget(Button.builder(Component.literal("▼").withStyle(ChatFormatting.YELLOW), btn -> {
                        // ▼ raises the number and does nothing at 5.
                        if (currentPriority < 5) {
                            int newPriority = currentPriority + 1;
                            PacketDistributor.sendToServer(new ShipActionPayload(data.shipId(), ShipActionPayload.ActionType.CHANGE_PRIORITY, newPriority, zName));
                            data.zones().set(data.zones().indexOf(z), new ShipSyncPayload.ZoneInfo(z.name(), z.type(), z.blockCount(), z.minPos(), newPriority, z.showHighlight(), z.repairEnabled()));
                            init();
                        }
                    }).bounds(centerX + 105, y, 16, 16).build());

                    this.addRenderableWidget(Button.builder(Component.literal("✕").withStyle(ChatFormatting.RED), btn -> {
                        PacketDistributor.sendToServer(new ShipActionPayload(data.shipId(), ShipActionPayload.ActionType.DELETE_ZONE, 0, zName));
                        // Removal matches by name, so every local entry with that name is removed;
                        // init then re-sorts and rebuilds.
                        data.zones().removeIf(zone -> zone.name().equals(zName));
                        init();
                    }).bounds(centerX + 129, y, 16, 16).build());
                }
                y += 22;
            }
        }
    }

    /**
     * The scroll resets to the top on a tab switch, because an offset from one tab's content has
     * no meaning for another.
     */
    private void switchTab(int tab) { this.currentTab = tab; this.scrollOffset = 0; rebuildScrollableWidgets(); }

    /**
     * Replaces the entry equal to oldZone with a copy that carries newName; if no entry matches,
     * nothing changes. Widgets are not rebuilt here, so the buttons use the new record only after
     * the next init or rebuild.
     */
    public void updateZoneNameLocally(ShipSyncPayload.ZoneInfo oldZone, String newName) {
        int idx = data.zones().indexOf(oldZone);
        if (idx != -1) {
            data.zones().set(idx, new ShipSyncPayload.ZoneInfo(newName, oldZone.type(), oldZone.blockCount(), oldZone.minPos(), oldZone.priority(), oldZone.showHighlight(), oldZone.repairEnabled()));
        }
    }


    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (maxScroll > 0) {
            // One wheel notch up (scrollY = 1) lowers the offset by 20 px and moves the content
            // back toward its start; the clamp and rebuild then reposition the row buttons.
            this.scrollOffset -= (int)(scrollY * 20);
            this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, maxScroll));
            rebuildScrollableWidgets();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0 && maxScroll > 0) {
            // Chequeo si el usuario hizo clic exactamente sobre la barra de scroll
            int scrollXBar = this.width / 2 + 160;
            // The hit area is the 6 px bar track at centerX + 160 over the list's full height, the
            // same place render draws it; a click anywhere on it jumps the offset to that point.
            if (mouseX >= scrollXBar && mouseX <= scrollXBar + 6 && mouseY >= listTop && mouseY <= listBottom) {
                isDragging = true; // Activamos el estado de arrastre
                updateScrollFromMouse(mouseY);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0) isDragging = false; // Soltamos el mouse, apagamos el arrastre
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Si estamos arrastrando sobre la barra, recalculamos el scroll
        if (isDragging && maxScroll > 0) {
            updateScrollFromMouse(mouseY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    // ─── HELPER: MATEMÁTICA DE LA BARRA ───
    private void updateScrollFromMouse(double mouseY) {
        // Calculamos a qué porcentaje (0.0 a 1.0) está arriba o abajo de la pantalla
        double progress = (mouseY - listTop) / (listBottom - listTop);
        // Worked example: with listTop 50, listBottom 200 and maxScroll 70, mouseY 125 gives
        // progress 0.5 and scrollOffset 35; a pointer above or below the track pins the offset to
        // 0 or 70.
        progress = Math.max(0.0, Math.min(1.0, progress)); // Lo asfixiamos entre 0 y 1 por seguridad

        // Nos movemos exactamente ese porcentaje en el rango máximo de píxeles
        this.scrollOffset = (int)(progress * maxScroll);

        // Actualizamos los botones a su nueva posición
        rebuildScrollableWidgets();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int centerX = this.width / 2;
        // The backdrop is filled before super.render so the widgets appear on top of it.
        graphics.fill(centerX - 155, listTop, centerX + 155, listBottom, 0x66000000); // Fondo oscuro detrás del scroll

        // Widgets are drawn at this point; the list icons and text that follow are drawn
        // afterward, inside the scissor area.
        super.render(graphics, mouseX, mouseY, partialTick);

        // Recortamos visualmente el contenido (Scissor) para que no pise las pestañas ni el botón de reparación
        graphics.enableScissor(0, listTop, this.width, listBottom);
        if (currentTab == 0) {
            int y = listTop - scrollOffset;
            for (ShipSyncPayload.ZoneInfo z : data.zones()) {
                if (y + 22 >= listTop && y <= listBottom) {
                    ItemStack typeIcon = switch (z.type()) {
                        case SEAT_BLOCK -> new ItemStack(Items.SADDLE);
                        case MECHANICAL_ZONE -> new ItemStack(Items.REDSTONE);
                        case STORAGE_ZONE -> new ItemStack(Items.CHEST);
                        case OPTICS -> new ItemStack(Items.SPYGLASS);
                    };
                    graphics.renderItem(typeIcon, centerX - 150, y);

                    String rawName = z.name();
                    // Names longer than 14 characters are cut: "MainEngineRoomAft" (17 characters)
                    // is shown as "MainEngineRoom...".
                    String displayName = rawName.length() > 14 ? rawName.substring(0, 14) + "..." : rawName;

                    Component text = Component.translatable("gui.miromex.general.zone_block_count", displayName, z.blockCount());
                    graphics.drawString(font, text, centerX - 130, y + 4, 0xE0E0E0, false);

                    // The priority digit is colored by a legacy formatting code prepended to its
                    // text; values outside 1..5 get the default code.
                    String pColor = switch (z.priority()) {
                        case 1 -> "§b"; case 2 -> "§9"; case 3 -> "§a"; case 4 -> "§6"; case 5 -> "§4"; default -> "§f";
                    };
                    graphics.drawCenteredString(font, pColor + z.priority(), centerX + 98, y + 4, 0xFFFFFF);
                }
                y += 22;
            }
            // The empty-list message uses a fixed y of 70, so it does not depend on scrollOffset.
            if (data.zones().isEmpty()) {
                graphics.drawCenteredString(font, Component.translatable("gui.miromex.zones.none"), centerX, 70, 0x888888);
            }
        }

        else if (currentTab == 1) {
            // The title and rows both move with scrollOffset; rows start at 75, which is listTop
            // plus the 25 px allowed for in the turret maxScroll, and are spaced 18 px apart.
            graphics.drawCenteredString(font, Component.translatable("gui.miromex.turrets.title"), centerX, 55 - scrollOffset, 0xFFFFFF);
            int y = 75 - scrollOffset;
            for (UUID childId : data.childTurrets()) {
                if (y + 16 >= listTop && y <= listBottom) {
                    // Only the first 8 characters of each turret UUID's string form are shown.
                    graphics.drawString(font, Component.translatable("gui.miromex.turrets.prefix", childId.toString().substring(0, 8)), centerX - 100, y, 0x55FF55, false);
                }
                y += 18;
            }
            if (data.childTurrets().isEmpty()) {
                graphics.drawCenteredString(font, Component.translatable("gui.miromex.turrets.none"), centerX, 80, 0x888888);
            }
        }
        else if (currentTab == 2) {
            // maxScroll is always 0 on this tab, so scrollOffset is clamped to 0 and y is 55 here.
            int y = 55 - scrollOffset;
            graphics.drawCenteredString(font, Component.translatable("gui.miromex.crew.title"), centerX, y, 0xFFD700);

            int startY = y + 25;
            // Total seats is the sum of the four seat counts; activeCrew is reported separately
            // and is not part of that sum.
            int totalSeats = data.crewStats().repairSeats() + data.crewStats().gunnerSeats() + data.crewStats().reserveSeats() + data.crewStats().loaderSeats();
            graphics.drawString(font, Component.translatable("gui.miromex.crew.total_crew", data.crewStats().activeCrew()), centerX - 100, startY, 0xFFFFFF, false);
            graphics.drawString(font, Component.translatable("gui.miromex.crew.total_seats", totalSeats), centerX - 100, startY + 15, 0xAAAAAA, false);

            startY += 40;
            graphics.drawString(font, Component.translatable("gui.miromex.crew.seats_distribution"), centerX - 100, startY, 0xFFFFFF, false);
            graphics.drawString(font, Component.translatable("gui.miromex.crew.repair_seats", data.crewStats().repairSeats()), centerX - 90, startY + 15, 0x55FF55, false);
            graphics.drawString(font, Component.translatable("gui.miromex.crew.gunner_seats", data.crewStats().gunnerSeats()), centerX - 90, startY + 30, 0xFF5555, false);
            graphics.drawString(font, Component.translatable("gui.miromex.crew.reserve_seats", data.crewStats().reserveSeats()), centerX - 90, startY + 45, 0x5555FF, false);
            graphics.drawString(font, Component.translatable("gui.miromex.crew.loader_seats", data.crewStats().loaderSeats()), centerX - 90, startY + 60, 0xFFAA00, false);
        }
        else if (currentTab == 3) {
            graphics.drawCenteredString(font, Component.translatable("gui.miromex.storage.deficit_title"), centerX, 55 - scrollOffset, 0xFF6666);

            int startY = 75 - scrollOffset;
            int colWidth = 100; // Píxeles de separación horizontal entre material y material
            int startX = centerX - 140;

            List<ItemStack> missing = data.missingMaterials();
            for (int i = 0; i < missing.size(); i++) {
                // Index to grid position: i = 4 gives row 1, col 1, so the stack is drawn at
                // startX + 100, startY + 24.
                int row = i / 3; // 3 material por fila
                int col = i % 3;
                int x = startX + (col * colWidth);
                int y = startY + (row * 24);

                if (y + 16 >= listTop && y <= listBottom) {
                    ItemStack stack = missing.get(i);
                    graphics.renderItem(stack, x, y);

                    // La cantidad de objetos (x1, x2, etc.)
                    String countText = "x" + stack.getCount();
                    // The count is drawn 20 px to the right of the 16 px item icon, beside it
                    // rather than over it.
                    graphics.drawString(font, countText, x + 20, y + 4, 0xEEEEEE, false);
                }
            }

            // The all-available message appears only when the missing list is empty, at a fixed y
            // of 80.
            if (missing.isEmpty()) {
                graphics.drawCenteredString(font, Component.translatable("gui.miromex.storage.all_available"), centerX, 80, 0x55FF55);
            }
        }
        graphics.disableScissor(); // Cerramos el área y liberamos el render global

        // ─── DIBUJAR LA BARRA DE SCROLL VISUALMENTE ───
        if (maxScroll > 0) {
            // Fondo de la barra (el canal oscuro donde se desliza)
            int scrollXBar = centerX + 160;
            // The handle shrinks as content grows: with a 150 px track and maxScroll 70 it is
            // max(10, 150 * 150 / 220) = 102 px, and at scrollOffset 35 its top sits at 50 + 0.5 *
            // (150 - 102) = 74.
            graphics.fill(scrollXBar, listTop, scrollXBar + 6, listBottom, 0x88000000);

            // Tamaño de la pestaña que se desliza (Thumb) según cuánto contenido haya
            int handleHeight = Math.max(10, (listBottom - listTop) * (listBottom - listTop) / (maxScroll + (listBottom - listTop)));

            // Posición calculada de la pestaña según el porcentaje del scroll actual
            int handleY = listTop + (int)(((double)scrollOffset / maxScroll) * (listBottom - listTop - handleHeight));

            // Pestaña brillante que se agarra y se mueve
            graphics.fill(scrollXBar, handleY, scrollXBar + 6, handleY + handleHeight, 0xFFBBBBBB);
        }
    }

    /**
     * Returning false keeps a singleplayer world running while this screen is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
