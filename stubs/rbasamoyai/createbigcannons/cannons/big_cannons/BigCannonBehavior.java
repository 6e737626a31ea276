// Stand-in for CBC's BigCannonBehavior: the one munition block loaded in a big cannon block (air when empty).
package rbasamoyai.createbigcannons.cannons.big_cannons;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import org.jetbrains.annotations.Nullable;
import rbasamoyai.createbigcannons.munitions.big_cannon.BigCannonMunitionBlock;

public class BigCannonBehavior {
    private final BlockEntity blockEntity;
    @Nullable private StructureBlockInfo contained;

    public BigCannonBehavior(BlockEntity blockEntity) {
        this.blockEntity = blockEntity;
    }

    public StructureBlockInfo block() {
        return contained != null ? contained : new StructureBlockInfo(blockEntity.getBlockPos(), Blocks.AIR.defaultBlockState(), null);
    }

    public void removeBlock() {
        contained = null;
        blockEntity.setChanged();
    }

    /** Empty here, and the block is a munition. */
    public boolean canLoadBlock(@Nullable StructureBlockInfo info) {
        return info != null && !info.state().isAir() && info.state().getBlock() instanceof BigCannonMunitionBlock && block().state().isAir();
    }

    public boolean tryLoadingBlock(@Nullable StructureBlockInfo info) {
        if (!canLoadBlock(info)) return false;
        loadBlock(info);
        return true;
    }

    public void loadBlock(StructureBlockInfo info) {
        contained = new StructureBlockInfo(blockEntity.getBlockPos(), info.state(), info.nbt() == null ? null : info.nbt().copy());
        blockEntity.setChanged();
    }

    public void write(CompoundTag tag) {
        if (contained == null) return;
        CompoundTag loaded = new CompoundTag();
        loaded.put("State", NbtUtils.writeBlockState(contained.state()));
        if (contained.nbt() != null) loaded.put("Data", contained.nbt().copy());
        tag.put("LoadedBlock", loaded);
    }

    public void read(CompoundTag tag, HolderLookup.Provider registries) {
        contained = null;
        if (!tag.contains("LoadedBlock")) return;
        CompoundTag loaded = tag.getCompound("LoadedBlock");
        BlockState state = NbtUtils.readBlockState(registries.lookupOrThrow(Registries.BLOCK), loaded.getCompound("State"));
        if (!state.isAir())
            contained = new StructureBlockInfo(blockEntity.getBlockPos(), state, loaded.contains("Data") ? loaded.getCompound("Data") : null);
    }
}
