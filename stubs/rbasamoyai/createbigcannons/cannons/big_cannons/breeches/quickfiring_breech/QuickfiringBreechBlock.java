// Stand-in for CBC's QuickfiringBreechBlock: the block of a quickfiring breech.
package rbasamoyai.createbigcannons.cannons.big_cannons.breeches.quickfiring_breech;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonBlock;

public class QuickfiringBreechBlock extends Block implements BigCannonBlock, EntityBlock {
    public QuickfiringBreechBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new QuickfiringBreechBlockEntity(pos, state);
    }
}
