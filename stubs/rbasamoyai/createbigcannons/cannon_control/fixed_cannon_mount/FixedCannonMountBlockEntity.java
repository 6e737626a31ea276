// Stand-in for CBC's FixedCannonMountBlockEntity: holds the PitchOrientedContraptionEntity of the cannon fixed to this mount.
package rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;
import rbasamoyai.createbigcannons.cannon_control.contraption.AbstractMountedCannonContraption;
import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;
import rbasamoyai.createbigcannons.index.CBCBlockEntities;

public class FixedCannonMountBlockEntity extends SmartBlockEntity {
    @Nullable protected PitchOrientedContraptionEntity mountedContraption;

    public FixedCannonMountBlockEntity(BlockPos pos, BlockState state) {
        super(CBCBlockEntities.FIXED_CANNON_MOUNT, pos, state);
    }

    @Nullable
    public PitchOrientedContraptionEntity getContraption() {
        return mountedContraption;
    }

    // ---- stand-in helpers ----

    /** The block in front of the mount's FACING side, where the cannon's local origin sits. */
    public BlockPos getAnchorPos() {
        BlockState state = getBlockState();
        Direction facing = state.hasProperty(BlockStateProperties.FACING) ? state.getValue(BlockStateProperties.FACING) : Direction.NORTH;
        return getBlockPos().relative(facing);
    }

    /** Assembles the cannon on this mount (the block entity must be in a level). */
    public PitchOrientedContraptionEntity assemble(AbstractMountedCannonContraption contraption) {
        if (level == null) throw new IllegalStateException("fixed cannon mount at " + getBlockPos() + " is not in a level");
        mountedContraption = PitchOrientedContraptionEntity.create(level, contraption, Vec3.atCenterOf(getAnchorPos()));
        notifyUpdate();
        return mountedContraption;
    }

}
