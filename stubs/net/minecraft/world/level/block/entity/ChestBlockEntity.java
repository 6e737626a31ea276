// Stand-in for Minecraft's ChestBlockEntity: a 27-slot container block entity saved with its items.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * No loot table is unpacked before items are read or removed, and openers are not counted, unlike
 * Minecraft's chest.
 */
public class ChestBlockEntity extends BlockEntity implements Container {
    private final SimpleContainer items = new SimpleContainer(27);

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CHEST, pos, state); }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Items", items.createTag(registries));
    }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        items.fromTag(tag.getList("Items", Tag.TAG_COMPOUND), registries);
    }

    @Override public int getContainerSize() { return 27; }

    @Override public boolean isEmpty() { return items.isEmpty(); }

    @Override public ItemStack getItem(int slot) { return items.getItem(slot); }

    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack out = items.removeItem(slot, amount);
        if (!out.isEmpty()) setChanged();
        return out;
    }

    @Override public void setItem(int slot, ItemStack stack) {
        items.setItem(slot, stack);
        setChanged();
    }

    @Override public void clearContent() { items.clearContent(); }
}
