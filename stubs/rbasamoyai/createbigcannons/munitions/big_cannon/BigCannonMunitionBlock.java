// Stand-in for CBC's BigCannonMunitionBlock: a block that can be loaded into a big cannon by hand and taken out again as an item.
package rbasamoyai.createbigcannons.munitions.big_cannon;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;

public interface BigCannonMunitionBlock {
    /** The block info of this munition loaded from the stack at localPos, facing along the cannon. */
    StructureBlockInfo getHandloadingInfo(ItemStack stack, BlockPos localPos, Direction cannonOrientation, HolderLookup.Provider registries);

    /** The item this loaded munition gives back when taken out. */
    ItemStack getExtractedItem(StructureBlockInfo info, HolderLookup.Provider registries);
}
