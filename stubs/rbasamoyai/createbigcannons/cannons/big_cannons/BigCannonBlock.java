// Stand-in for CBC's BigCannonBlock: marks big cannon blocks; writeAndSyncSingleBlockData stores a block entity's data in its contraption.
package rbasamoyai.createbigcannons.cannons.big_cannons;

import com.simibubi.create.content.contraptions.Contraption;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;

public interface BigCannonBlock {

    /** Writes the block entity's current data into the contraption's blocks map at the old info's position (clients view the same data here). */
    static void writeAndSyncSingleBlockData(BlockEntity blockEntity, StructureBlockInfo oldInfo, Entity entity, Contraption contraption) {
        // Only the contraption's blocks map is updated here; no packet goes to clients, unlike
        // CBC's version, which syncs the change.
        CompoundTag tag = blockEntity.saveWithFullMetadata(entity.level().registryAccess());
        tag.remove("x");
        tag.remove("y");
        tag.remove("z");
        contraption.getBlocks().put(oldInfo.pos(), new StructureBlockInfo(oldInfo.pos(), oldInfo.state(), tag));
    }
}
