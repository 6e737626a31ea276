// Menu of a crew member: its 9-slot inventory above the player inventory.
package com.miromex.aeronauticcrewmod.menu;

import com.miromex.aeronauticcrewmod.crew.CrewMemberEntity;
import com.miromex.aeronauticcrewmod.registry.ModMenus;

import dev.ryanhcode.sable.Sable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class CrewMenu extends AbstractContainerMenu {
    private static final int CREW_SLOTS = 9;

    private final CrewMemberEntity crew;

    /**
     * Client side: the extra data is the entity id written by CrewMemberEntity.mobInteract.
     */
    public CrewMenu(int containerId, Inventory playerInv, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInv, (CrewMemberEntity) playerInv.player.level().getEntity(buf.readInt()));
    }

    public CrewMenu(int containerId, Inventory playerInv, CrewMemberEntity crew) {
        super(ModMenus.CREW_MENU.get(), containerId);
        this.crew = crew;
        for (int i = 0; i < CREW_SLOTS; i++) {
            addSlot(new Slot(crew.getInventory(), i, 8 + i * 18, 18));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 50 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInv, col, 8 + col * 18, 108));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved = index < CREW_SLOTS
                ? moveItemStackTo(stack, CREW_SLOTS, this.slots.size(), true)
                : moveItemStackTo(stack, 0, CREW_SLOTS, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return crew.isAlive() && Sable.HELPER.distanceSquaredWithSubLevels(
                player.level(), player.position(), crew.position()) <= 64.0;
    }
}
