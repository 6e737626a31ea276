// Stand-in for CBC's BigCartridgeBlock: a big cartridge propellant block; its power travels in the block data ("Power").
package rbasamoyai.createbigcannons.munitions.big_cannon.propellant;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;

public class BigCartridgeBlock extends Block implements BigCannonPropellantBlock {

    public BigCartridgeBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(BlockStateProperties.FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.FACING);
    }

    @Override
    public StructureBlockInfo getHandloadingInfo(ItemStack stack, BlockPos localPos, Direction cannonOrientation, HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Power", BigCartridgeBlockItem.getPower(stack));
        return new StructureBlockInfo(localPos, defaultBlockState().setValue(BlockStateProperties.FACING, cannonOrientation), tag);
    }

    @Override
    public ItemStack getExtractedItem(StructureBlockInfo info, HolderLookup.Provider registries) {
        int power = info.nbt() == null ? 0 : info.nbt().getInt("Power");
        return BigCartridgeBlockItem.getWithPower(power);
    }
}
