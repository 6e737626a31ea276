// Stand-in for CBC's MountedAutocannonContraption: an autocannon (breech with a magazine at the local origin, barrels ahead) with item storage for spent casings.
package rbasamoyai.createbigcannons.cannon_control.contraption;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import rbasamoyai.createbigcannons.cannons.autocannon.breech.AutocannonBreechBlockEntity;
import rbasamoyai.createbigcannons.index.CBCBlocks;

public class MountedAutocannonContraption extends AbstractMountedCannonContraption {
    private final ItemStackHandler itemStorage = new ItemStackHandler(1);

    /** Slot 0 holds the spent casings the autocannon ejected. */
    public IItemHandler getItemStorage() {
        return itemStorage;
    }

    // ---- stand-in builder ----
    /** An autocannon breech at (0,0,0) and `barrels` steel barrels going `facing` from it. */
    public static MountedAutocannonContraption build(Direction facing, int barrels) {
        MountedAutocannonContraption c = new MountedAutocannonContraption();
        c.initialOrientation = facing;
        BlockState breech = CBCBlocks.STEEL_AUTOCANNON_BREECH.defaultBlockState();
        c.addBlock(BlockPos.ZERO, breech, new AutocannonBreechBlockEntity(BlockPos.ZERO, breech));
        BlockState barrel = CBCBlocks.STEEL_AUTOCANNON_BARREL.defaultBlockState();
        for (int i = 1; i <= barrels; i++) c.addBlock(BlockPos.ZERO.relative(facing, i), barrel, null);
        return c;
    }
}
