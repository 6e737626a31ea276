// Stand-in for CBC's AbstractAutocannonBreechBlockEntity: an autocannon breech holding a magazine (e.g. an ammo container).
package rbasamoyai.createbigcannons.cannons.autocannon.breech;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractAutocannonBreechBlockEntity extends SmartBlockEntity {
    private ItemStack magazine = ItemStack.EMPTY;

    protected AbstractAutocannonBreechBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public ItemStack getMagazine() {
        return magazine;
    }

    public void setMagazine(ItemStack stack) {
        magazine = stack == null ? ItemStack.EMPTY : stack;
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (!magazine.isEmpty()) tag.put("Magazine", magazine.save(registries, new CompoundTag()));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        magazine = tag.contains("Magazine") ? ItemStack.parse(registries, tag.getCompound("Magazine")).orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
    }
}
