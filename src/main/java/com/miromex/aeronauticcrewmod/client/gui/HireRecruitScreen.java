/*
 * A small non-pausing dialog that shows a villager's shooting and construction skills and one Hire
 * button. Pressing the button sends the villager's entity id to the server and closes the dialog.
 * The skills shown come from the CrewSkillSet passed in when the dialog opened.
 */
package com.miromex.aeronauticcrewmod.client.gui;

import com.miromex.aeronauticcrewmod.crew.CrewSkillSet;
import com.miromex.aeronauticcrewmod.network.HireRecruitC2SPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.npc.Villager;
import net.neoforged.neoforge.network.PacketDistributor;

public class HireRecruitScreen extends Screen {
    private final Villager villager;
    private final CrewSkillSet skills;

    public HireRecruitScreen(Villager villager, CrewSkillSet skills) {
        super(Component.translatable("gui.miromex.hire_recruit.title"));
        this.villager = villager;
        this.skills = skills;
    }

    /**
     * Hire only asks; the server checks distance and emeralds again and spawns the crew member.
     */
    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.translatable("gui.miromex.hire_recruit.hire"), btn -> {
            // The dialog closes right away without waiting for a reply, so a refused hire leaves
            // no sign on this screen.
            PacketDistributor.sendToServer(new HireRecruitC2SPacket(villager.getId()));
            onClose();
        }).bounds(width / 2 - 50, height / 2 + 10, 100, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int centerX = width / 2;
        // Everything is laid out from the screen centre: the title sits 40 pixels above it, the
        // skills 22 and 10 above, and the Hire button starts 10 below.
        int centerY = height / 2;
        graphics.drawCenteredString(font, title, centerX, centerY - 40, 0xFFD700);
        graphics.drawCenteredString(font, Component.translatable("gui.miromex.hire_recruit.shooting", skills.getShooting()), centerX, centerY - 22, 0xFFFFFF);
        graphics.drawCenteredString(font, Component.translatable("gui.miromex.hire_recruit.construction", skills.getConstruction()), centerX, centerY - 10, 0xFFFFFF);
    }

    @Override public boolean isPauseScreen() { return false; }
}
