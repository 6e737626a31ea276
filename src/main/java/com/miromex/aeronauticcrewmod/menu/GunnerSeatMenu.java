/*
 * The gunner seat's menu: two slots backed by the seat's item handler, above the player inventory,
 * opened by sneaking on the seat. Server and client build it from the same kind of block entity,
 * with the client finding it by the position in the buffer. It closes once the seat is removed or
 * the player strays.
 */
package com.miromex.aeronauticcrewmod.menu;

import com.miromex.aeronauticcrewmod.block.entity.GunnerSeatBlockEntity;
import com.miromex.aeronauticcrewmod.registry.ModMenus;

import dev.ryanhcode.sable.Sable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.items.SlotItemHandler;

public class GunnerSeatMenu extends BaseSlotMenu {
    private static final int SEAT_SLOTS = 2;

    public final GunnerSeatBlockEntity blockEntity;

    /**
     * Client side: the extra data is the seat position written by GunnerSeatBlock.
     */
    public GunnerSeatMenu(int containerId, Inventory playerInv, RegistryFriendlyByteBuf buf) {
        this(containerId, playerInv, (GunnerSeatBlockEntity) playerInv.player.level().getBlockEntity(buf.readBlockPos()));
    }

    public GunnerSeatMenu(int containerId, Inventory playerInv, GunnerSeatBlockEntity blockEntity) {
        super(ModMenus.GUNNER_SEAT_MENU.get(), containerId, SEAT_SLOTS);
        this.blockEntity = blockEntity;
        // Slot 0 takes only a linked controller, slot 1 only a cannon sight (the handler's isItemValid).
        addSlot(new SlotItemHandler(blockEntity.inventory, 0, 62, 40));
        addSlot(new SlotItemHandler(blockEntity.inventory, 1, 98, 40));
        addPlayerInventory(playerInv, 84);
    }

    /**
     * Within 8 blocks of the seat, measured across sub-levels as the payloads do.
     */
    @Override
    public boolean stillValid(Player player) {
        return !blockEntity.isRemoved() && Sable.HELPER.distanceSquaredWithSubLevels(
                player.level(), player.position(), blockEntity.getBlockPos().getCenter()) <= 64.0;
    }
}
