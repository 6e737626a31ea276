/*
 * The menu for a crew member's own inventory: nine crew slots in one row at y 18, then the
 * player's inventory from y 50. It stays open only while the crew member lives and the player is
 * within 8 blocks of it.
 */
package com.miromex.aeronauticcrewmod.menu;

import com.miromex.aeronauticcrewmod.crew.CrewMemberEntity;
import com.miromex.aeronauticcrewmod.registry.ModMenus;

import dev.ryanhcode.sable.Sable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;

public class CrewMenu extends BaseSlotMenu {
    private static final int CREW_SLOTS = 9;

    private final CrewMemberEntity crew;

    /**
     * Client side: the extra data is the entity id written by CrewMemberEntity.mobInteract.
     */
    public CrewMenu(int containerId, Inventory playerInv, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInv, (CrewMemberEntity) playerInv.player.level().getEntity(buf.readInt()));
    }

    public CrewMenu(int containerId, Inventory playerInv, CrewMemberEntity crew) {
        super(ModMenus.CREW_MENU.get(), containerId, CREW_SLOTS);
        this.crew = crew;
        for (int i = 0; i < CREW_SLOTS; i++) {
            // Crew inventory index i goes to menu slot i, drawn 18 pixels apart from x 8, so the
            // crew slots keep indices 0 to 8.
            addSlot(new Slot(crew.getInventory(), i, 8 + i * 18, 18));
        }
        addPlayerInventory(playerInv, 50);
    }

    @Override
    public boolean stillValid(Player player) {
        return crew.isAlive() && Sable.HELPER.distanceSquaredWithSubLevels(
                player.level(), player.position(), crew.position()) <= 64.0;
    }
}
