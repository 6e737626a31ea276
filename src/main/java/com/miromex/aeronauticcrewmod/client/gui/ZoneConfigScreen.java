/*
 * Gathers a name, zone type and priority for the region between two block positions, sends them to
 * the server as a SaveZonePayload and closes. The type and priority buttons cycle through values
 * and relabel themselves on each click. render draws an item icon for the selected type beside the
 * type button. A separate button sends a RequestZoneListPayload for the same ship and positions
 * and leaves the screen open.
 */
package com.miromex.aeronauticcrewmod.client.gui;

import com.miromex.aeronauticcrewmod.network.RequestZoneListPayload;
import com.miromex.aeronauticcrewmod.network.SaveZonePayload;
import com.miromex.aeronauticcrewmod.warship.ComponentZoneType;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

public class ZoneConfigScreen extends Screen {

    private final UUID shipId;
    private final BlockPos posA;
    private final BlockPos posB;

    private EditBox nameInput;
    /**
     * Starting type shown on the type button before any click.
     */
    private ComponentZoneType selectedType = ComponentZoneType.MECHANICAL_ZONE;
    private int selectedPriority = 3; // Prioridad por defecto (3)

    public ZoneConfigScreen(UUID shipId, BlockPos posA, BlockPos posB) {
        super(Component.translatable("gui.miromex.zone_config.title"));
        this.shipId = shipId;
        this.posA = posA;
        this.posB = posB;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        this.nameInput = new EditBox(this.font, centerX - 100, centerY - 60, 200, 20, Component.translatable("gui.miromex.zone_config.name_placeholder"));
        // Default name built from posA's short string form; the save button reuses it when the
        // field is left blank.
        this.nameInput.setValue("Zone_" + posA.toShortString());
        this.addRenderableWidget(this.nameInput);

        this.addRenderableWidget(Button.builder(getTypeComponent(), btn -> {
            ComponentZoneType[] types = ComponentZoneType.values();
            // Cycles the enum in declaration order and wraps from the last constant back to the
            // first, updating only this button's label.
            selectedType = types[(selectedType.ordinal() + 1) % types.length];
            btn.setMessage(getTypeComponent());
        }).bounds(centerX - 75, centerY - 30, 175, 20).build()); // Ancho de 175px para dar aire al ícono

        // Selector de Prioridad
        this.addRenderableWidget(Button.builder(getPriorityComponent(), btn -> {
            selectedPriority++;
            // Priority cycles 1 to 5: from 5 the increment gives 6, which resets to 1.
            if (selectedPriority > 5) selectedPriority = 1;
            btn.setMessage(getPriorityComponent());
        }).bounds(centerX - 100, centerY, 200, 20).build());

        // Botón de Guardar y Cerrar
        this.addRenderableWidget(Button.builder(Component.translatable("gui.miromex.save"), btn -> {
            // The value is trimmed, so a name made only of spaces falls back to the default.
            String finalName = nameInput.getValue().trim();
            if (finalName.isEmpty()) finalName = "Zone_" + posA.toShortString();
            // Enviamos el paquete con la prioridad seleccionada
            PacketDistributor.sendToServer(new SaveZonePayload(shipId, finalName, selectedType, posA, posB, selectedPriority, false, false));
            this.onClose();
        }).bounds(centerX - 100, centerY + 35, 200, 20).build());

        // Botón para actualizar la zona
        this.addRenderableWidget(Button.builder(Component.translatable("gui.miromex.zone_config.update_zone"), btn -> {
            // Sends only a request for the same ship and corners; unlike save, it does not close
            // the screen.
            PacketDistributor.sendToServer(new RequestZoneListPayload(shipId, posA, posB));
        }).bounds(centerX - 100, centerY + 65, 200, 20).build());
    }

    private Component getTypeComponent() {
        return Component.translatable("gui.miromex.zone_config.type", selectedType.name());
    }

    private Component getPriorityComponent() {
        // Same code-per-priority mapping as the overview screen's priority digits; the code and
        // the number are both passed to the translation as arguments.
        String pColor = switch (selectedPriority) {
            case 1 -> "§b";
            case 2 -> "§9";
            case 3 -> "§a";
            case 4 -> "§6";
            case 5 -> "§4";
            default -> "§f";
        };
        return Component.translatable("gui.miromex.zone_config.priority", pColor, selectedPriority);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(graphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Cuadro de 190px de alto para que quepa el botón inferior
        graphics.fill(centerX - 120, centerY - 95, centerX + 120, centerY + 95, 0x88000000);

        // Widgets are drawn after the panel fill so they sit on top of it; the title and type icon
        // are drawn after them and overlay them.
        super.render(graphics, mouseX, mouseY, partialTick);

        graphics.drawCenteredString(this.font, this.title, centerX, centerY - 85, 0xFFD700);

        // Dibuja el ícono junto al botón de tipo
        ItemStack typeIcon = switch (selectedType) {
            case MECHANICAL_ZONE -> new ItemStack(Items.REDSTONE);
            case STORAGE_ZONE -> new ItemStack(Items.CHEST);
            case OPTICS -> new ItemStack(Items.SPYGLASS);
            case SEAT_BLOCK -> new ItemStack(Items.SADDLE);
        };
        // The icon at centerX - 98 ends at centerX - 82, to the left of the type button, which
        // starts at centerX - 75.
        graphics.renderItem(typeIcon, centerX - 98, centerY - 28); // Ajustado para caer justo en la caja
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
