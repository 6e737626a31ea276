/*
 * Static helpers that build client screens and show them through Minecraft's setScreen. Most pass
 * their arguments or payload fields straight into a screen constructor. The zone list keeps the
 * screen that was open as its parent. The hire screen first resolves a villager from an entity id
 * and rebuilds its skills from two numbers.
 */
package com.miromex.aeronauticcrewmod.client;

import com.miromex.aeronauticcrewmod.client.gui.HireRecruitScreen;
import com.miromex.aeronauticcrewmod.client.gui.ShipOverviewScreen;
import com.miromex.aeronauticcrewmod.client.gui.ZoneConfigScreen;
import com.miromex.aeronauticcrewmod.client.gui.ZoneListScreen;
import com.miromex.aeronauticcrewmod.client.gui.ZoneOverlapConfirmScreen;
import com.miromex.aeronauticcrewmod.client.screen.CannonSightScreen;
import com.miromex.aeronauticcrewmod.client.screen.RadioScreen;
import com.miromex.aeronauticcrewmod.crew.CrewSkillSet;
import com.miromex.aeronauticcrewmod.network.ShipSyncPayload;
import com.miromex.aeronauticcrewmod.network.SyncZoneListPayload;
import com.miromex.aeronauticcrewmod.network.ZoneOverlapPromptPayload;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;

/**
 * Helpers that open client-side screens.
 */
public final class ClientScreenHelper {
    /**
     * Private so the helpers are used only through their static methods.
     */
    private ClientScreenHelper() {}

    public static void openCannonSightScreen(int slot, ItemStack stack) {
        // The inventory slot and its stack go into the screen unchanged.
        Minecraft.getInstance().setScreen(new CannonSightScreen(slot, stack));
    }

    public static void openRadioScreen(int slot, ItemStack stack) {
        Minecraft.getInstance().setScreen(new RadioScreen(slot, stack));
    }

    public static void openZoneConfigScreen(UUID shipId, BlockPos posA, BlockPos posB) {
        Minecraft.getInstance().setScreen(new ZoneConfigScreen(shipId, posA, posB));
    }

    public static void openShipOverviewScreen(ShipSyncPayload data) {
        Minecraft.getInstance().setScreen(new ShipOverviewScreen(data));
    }

    public static void openZoneListScreen(SyncZoneListPayload data) {
        // Read before setScreen replaces it, so ZoneListScreen gets the screen that was open as
        // its parent; this is null if none was open.
        Screen currentScreen = Minecraft.getInstance().screen;
        Minecraft.getInstance().setScreen(new ZoneListScreen(currentScreen, data.shipId(), data.posA(), data.posB(), data.zones()));
    }

    public static void openZoneOverlapConfirmScreen(ZoneOverlapPromptPayload data) {
        // Unpacks the payload into separate constructor arguments, unlike the ship overview, which
        // takes the whole payload.
        Minecraft.getInstance().setScreen(new ZoneOverlapConfirmScreen(
                data.shipId(), data.zoneName(), data.zoneType(),
                data.posA(), data.posB(), data.priority()));
    }

    public static void openHireRecruitScreen(int villagerId, int shooting, int construction) {
        Minecraft mc = Minecraft.getInstance();
        // With no client level loaded there is no villager to look up, so nothing opens.
        if (mc.level == null) return;
        Entity entity = mc.level.getEntity(villagerId);
        // The id is an entity id in the client level. If it no longer resolves to a Villager, for
        // example because the entity despawned, the call returns quietly.
        if (!(entity instanceof Villager villager)) return;
        // Builds a fresh skill set and fills only shooting and construction; any other skill keeps
        // whatever the constructor sets.
        CrewSkillSet skills = new CrewSkillSet();
        skills.setShooting(shooting);
        skills.setConstruction(construction);
        mc.setScreen(new HireRecruitScreen(villager, skills));
    }
}
