/*
 * Stores the price a recruitment board asks, as the number of emeralds in its single inventory
 * slot. The slot contents are written to and read from the block's saved data under the
 * "BoardInventory" key. As a MenuProvider, the board opens a RecruitmentBoardMenu that is handed
 * this block entity, so the menu reaches the same handler.
 */
package com.miromex.aeronauticcrewmod.block.entity;

import com.miromex.aeronauticcrewmod.menu.RecruitmentBoardMenu;
import com.miromex.aeronauticcrewmod.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RecruitmentBoardBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Holds one slot and rejects any stack that is not emeralds. Each change calls setChanged,
     * which marks the block entity dirty so the new contents get saved.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return stack.is(Items.EMERALD);
        }
        @Override protected void onContentsChanged(int slot) { setChanged(); }
    };

    public RecruitmentBoardBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RECRUITMENT_BOARD.get(), pos, state);
    }

    /**
     * Reads the price straight from the stack size: 5 emeralds in the slot gives 5, and an empty
     * slot gives 0.
     */
    public int getPrice() { return inventory.getStackInSlot(0).getCount(); }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The key must match the one read in loadAdditional, or saved emeralds would not come back
        // on load.
        tag.put("BoardInventory", inventory.serializeNBT(registries));
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        inventory.deserializeNBT(registries, tag.getCompound("BoardInventory"));
    }

    @Override public Component getDisplayName() { return Component.translatable("block.miromex.recruitment_board"); }

    @Nullable @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInv, Player player) {
        // Passes this block entity itself, so the menu works on the same inventory.
        return new RecruitmentBoardMenu(containerId, playerInv, this);
    }
}
