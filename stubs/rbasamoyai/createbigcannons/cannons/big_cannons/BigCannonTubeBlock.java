// Stand-in for CBC's BigCannonTubeBlock: a big cannon barrel block.
package rbasamoyai.createbigcannons.cannons.big_cannons;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BigCannonTubeBlock extends Block implements BigCannonBlock, EntityBlock {
    public BigCannonTubeBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BigCannonBlockEntity(pos, state);
    }
}
