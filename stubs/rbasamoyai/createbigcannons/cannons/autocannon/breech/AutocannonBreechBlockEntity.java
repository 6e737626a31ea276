// Stand-in for CBC's AutocannonBreechBlockEntity: the plain autocannon breech.
package rbasamoyai.createbigcannons.cannons.autocannon.breech;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import rbasamoyai.createbigcannons.index.CBCBlockEntities;

public class AutocannonBreechBlockEntity extends AbstractAutocannonBreechBlockEntity {
    public AutocannonBreechBlockEntity(BlockPos pos, BlockState state) {
        super(CBCBlockEntities.AUTOCANNON_BREECH, pos, state);
    }
}
