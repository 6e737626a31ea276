/*
 * A menu that only carries the blueprint block's position and the list of blueprint summaries to
 * the client screen. The server builds it from values already in hand; the client's buffer
 * constructor reads the same two values back, in the order WarshipBlueprintBlock wrote them.
 */
package com.miromex.aeronauticcrewmod.client.gui;

import com.miromex.aeronauticcrewmod.registry.ModMenus;
import com.miromex.aeronauticcrewmod.warship.blueprint.WarshipBlueprintFileManager;

import dev.ryanhcode.sable.Sable;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Has no slots. The screen sends the save and load payloads for blockPos.
 */
public class WarshipBlueprintMenu extends AbstractContainerMenu {
    public final BlockPos blockPos;
    /**
     * The list is stored as passed and never refreshed, so it is a snapshot taken when the menu
     * opened.
     */
    public final List<WarshipBlueprintFileManager.BlueprintSummary> availableBlueprints;

    /**
     * Client side: reads the position, then the list of (name, icon), as WarshipBlueprintBlock
     * writes them.
     */
    public WarshipBlueprintMenu(int containerId, Inventory playerInv, RegistryFriendlyByteBuf buf) {
        this(containerId, buf.readBlockPos(),
                buf.readList(b -> new WarshipBlueprintFileManager.BlueprintSummary(b.readUtf(), b.readUtf())));
    }

    public WarshipBlueprintMenu(int containerId, BlockPos blockPos,
                                List<WarshipBlueprintFileManager.BlueprintSummary> availableBlueprints) {
        super(ModMenus.BLUEPRINT_MENU.get(), containerId);
        this.blockPos = blockPos;
        this.availableBlueprints = availableBlueprints;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // With no slots there is nothing to shift-move, so a shift-click always returns empty.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64 is 8 squared: the menu closes once the player is more than 8 blocks from the block's
        // centre, measured with Sable's sub-level helper.
        return Sable.HELPER.distanceSquaredWithSubLevels(player.level(), player.position(), blockPos.getCenter()) <= 64.0;
    }
}
