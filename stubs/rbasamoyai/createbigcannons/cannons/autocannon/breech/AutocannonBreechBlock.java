// Stand-in for CBC's AutocannonBreechBlock: the block of an autocannon breech.
package rbasamoyai.createbigcannons.cannons.autocannon.breech;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class AutocannonBreechBlock extends Block implements EntityBlock {
    public AutocannonBreechBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AutocannonBreechBlockEntity(pos, state);
    }
}
