// Stand-in for CBC's IBigCannonBlockEntity: a big cannon block entity with a behaviour holding one loaded munition block.
package rbasamoyai.createbigcannons.cannons.big_cannons;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import rbasamoyai.createbigcannons.munitions.big_cannon.BigCannonMunitionBlock;

public interface IBigCannonBlockEntity {
    BigCannonBehavior cannonBehavior();

    /** A munition block lying along the cannon's axis. */
    static boolean isValidMunitionState(Direction.Axis axis, StructureBlockInfo info) {
        if (info == null) return false;
        BlockState state = info.state();
        if (!(state.getBlock() instanceof BigCannonMunitionBlock)) return false;
        return !state.hasProperty(BlockStateProperties.FACING) || state.getValue(BlockStateProperties.FACING).getAxis() == axis;
    }
}
