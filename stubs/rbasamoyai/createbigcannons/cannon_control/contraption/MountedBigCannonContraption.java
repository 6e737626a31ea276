// Stand-in for CBC's MountedBigCannonContraption: a big cannon (quickfiring breech at the local origin, barrel blocks ahead of it).
package rbasamoyai.createbigcannons.cannon_control.contraption;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonBlockEntity;
import rbasamoyai.createbigcannons.cannons.big_cannons.breeches.quickfiring_breech.QuickfiringBreechBlockEntity;
import rbasamoyai.createbigcannons.index.CBCBlocks;

public class MountedBigCannonContraption extends AbstractMountedCannonContraption {

    // ---- stand-in builder ----
    /** A quickfiring breech at (0,0,0) and `barrels` cast iron barrels going `facing` from it; each barrel can hold one munition. */
    public static MountedBigCannonContraption build(Direction facing, int barrels) {
        MountedBigCannonContraption c = new MountedBigCannonContraption();
        c.initialOrientation = facing;
        BlockState breech = CBCBlocks.CAST_IRON_QUICKFIRING_BREECH.defaultBlockState();
        c.addBlock(BlockPos.ZERO, breech, new QuickfiringBreechBlockEntity(BlockPos.ZERO, breech));
        BlockState barrel = CBCBlocks.CAST_IRON_CANNON_BARREL.defaultBlockState();
        for (int i = 1; i <= barrels; i++) {
            BlockPos p = BlockPos.ZERO.relative(facing, i);
            c.addBlock(p, barrel, new BigCannonBlockEntity(p, barrel));
        }
        return c;
    }
}
